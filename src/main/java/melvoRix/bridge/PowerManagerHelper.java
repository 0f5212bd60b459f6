/*
 * Static pass-through asking PowerManager whether the named package is exempt from battery
 * optimizations.
 */
package melvoRix.bridge;

import android.os.PowerManager;

public final class PowerManagerHelper {

    public static boolean isIgnoringBatteryOptimizations(PowerManager powerManager, String packageName) {

        return powerManager.isIgnoringBatteryOptimizations(packageName);
    }

}
