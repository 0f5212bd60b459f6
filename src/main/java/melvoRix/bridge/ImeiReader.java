package melvoRix.bridge;

import android.telephony.TelephonyManager;

/**
 * Wraps {@code TelephonyManager.getImei(int)} in its own class.
 */
public final class ImeiReader {

    /**
     * Reads the IMEI of the given slot.
     */
    public static String readImei(TelephonyManager tm, int slot) {
        return tm.getImei(slot);
    }
}
