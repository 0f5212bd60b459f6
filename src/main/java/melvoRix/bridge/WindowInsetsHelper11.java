/*
 * Shows the window insets of the given type mask through the controller.
 */
package melvoRix.bridge;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper11 {
    public static void showInsets(WindowInsetsController windowInsetsController, int i) {
        windowInsetsController.show(i);
    }
}
