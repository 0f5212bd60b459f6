/*
 * Returns the device serial from Build.getSerial.
 */
package melvoRix.bridge;

import android.os.Build;

public final class SerialNumberUtil {
    public static String getSerial() {
        return Build.getSerial();
    }
}
