/*
 * Sets a window's navigation bar color by passing the color straight to the window.
 */
package melvoRix.bridge;

import android.view.Window;

public final class NavigationBarHelper {

    public static void setNavigationBarColor(Window window, int color) {
        window.setNavigationBarColor(color);
    }
}
