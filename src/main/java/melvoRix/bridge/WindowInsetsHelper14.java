/*
 * Static pass-through to WindowInsetsController.hide, hiding the system bars selected by the types
 * bitmask.
 */
package melvoRix.bridge;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper14 {
    public static void hideInsets(WindowInsetsController windowInsetsController, int types) {
        windowInsetsController.hide(types);
    }
}
