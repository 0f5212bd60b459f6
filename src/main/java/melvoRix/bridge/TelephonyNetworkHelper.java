/*
 * Returns the data network type reported by the given TelephonyManager.
 */
package melvoRix.bridge;

import android.telephony.TelephonyManager;

public final class TelephonyNetworkHelper {
    public static int getNetworkType(TelephonyManager manager) {
        return manager.getDataNetworkType();
    }
}
