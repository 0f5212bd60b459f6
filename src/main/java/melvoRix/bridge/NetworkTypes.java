/*
 * Passes a TelephonyManager through to its current data network type constant.
 */
package melvoRix.bridge;

import android.telephony.TelephonyManager;

public final class NetworkTypes {
    /**
     * Needs API 24 and phone-state permission from the platform.
     */
    public static int getDataNetworkType(TelephonyManager telephonyManager) {
        return telephonyManager.getDataNetworkType();
    }
}
