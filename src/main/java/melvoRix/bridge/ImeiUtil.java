/*
 * Returns the IMEI for the given slot index through TelephonyManager.getImei.
 */
package melvoRix.bridge;

import android.telephony.TelephonyManager;

public final class ImeiUtil {
    public static String getImei(TelephonyManager telephonyManager, int n) {
        return telephonyManager.getImei(n);
    }
}
