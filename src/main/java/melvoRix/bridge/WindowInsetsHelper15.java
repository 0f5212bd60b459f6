/*
 * Static wrapper that shows the given window inset types through WindowInsetsController.
 */
package melvoRix.bridge;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper15 {
    public static void show(WindowInsetsController controller, int types) {
        controller.show(types);
    }
}
