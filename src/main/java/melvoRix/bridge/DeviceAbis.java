/*
 * Returns the device's supported ABIs from Build.SUPPORTED_ABIS, most preferred first.
 */
package melvoRix.bridge;

import android.os.Build;

public final class DeviceAbis
{
    public static String[] getSupportedAbis() {
        return Build.SUPPORTED_ABIS;
    }
}
