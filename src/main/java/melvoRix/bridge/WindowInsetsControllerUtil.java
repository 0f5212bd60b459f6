/*
 * Static helper that sets the system bars behavior on the given controller, passing the value
 * through.
 */
package melvoRix.bridge;

import android.view.WindowInsetsController;

public final class WindowInsetsControllerUtil {

    public static void setBehavior(WindowInsetsController windowInsetsController, int behavior) {
        windowInsetsController.setSystemBarsBehavior(behavior);
    }
}
