/*
 * A static wrapper that returns the given window's insets controller.
 */
package melvoRix.bridge;

import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsHelper2 {
    public static WindowInsetsController getInsetsController(Window window) {
        return window.getInsetsController();
    }
}
