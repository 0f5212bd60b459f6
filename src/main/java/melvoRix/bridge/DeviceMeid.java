/*
 * Reads the MEID for a given slot index from TelephonyManager.
 */
package melvoRix.bridge;

import android.telephony.TelephonyManager;

public final class DeviceMeid {
    public static String getMeid(TelephonyManager telephonyManager, int i) {
        return telephonyManager.getMeid(i);
    }
}
