package melvoRix.bridge;

import android.os.Build;

/**
 * DeviceInfo static class
 */
public final class DeviceInfo {
    /**
     * Returns the serial number of the device.
     *
     * @return String Device Serial
     */
    public static String getSerial() {
        return Build.getSerial();
    }
}
