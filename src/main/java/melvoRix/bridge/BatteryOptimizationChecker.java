package melvoRix.bridge;

import android.os.PowerManager;

/** Tells whether the package is exempt from battery optimizations. */
public class BatteryOptimizationChecker {

    public static boolean check(PowerManager manager, String packageName) {
        return manager.isIgnoringBatteryOptimizations(packageName);
    }
}
