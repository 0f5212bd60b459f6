/*
 * Returns the device identifier for a given phone slot, read through TelephonyManager.getDeviceId.
 */
package melvoRix.bridge;

import android.telephony.TelephonyManager;

public final class TelephonyHelper {

    public static String getDeviceId(TelephonyManager mgr, int phoneId) {
        return mgr.getDeviceId(phoneId);
    }


}
