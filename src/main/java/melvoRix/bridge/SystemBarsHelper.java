package melvoRix.bridge;

import android.view.WindowInsetsController;

/**
 * Wraps {@code WindowInsetsController.setSystemBarsBehavior(int)} in its own class.
 */
public final class SystemBarsHelper {

    /**
     * Apply the system-bars behaviour to the given WindowInsetsController.
     */
    public static void setBehavior(WindowInsetsController controller, int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }
}
