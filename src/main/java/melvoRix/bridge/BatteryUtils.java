/*
 * Passes a property id straight to BatteryManager.getIntProperty and returns its reading
 * unchanged.
 */
package melvoRix.bridge;

import android.os.BatteryManager;

public final class BatteryUtils {
    public static int readIntProperty(BatteryManager manager, int idx) {
        return manager.getIntProperty(idx);
    }
}
