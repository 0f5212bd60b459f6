/*
 * Reads a Window's navigation bar color through the platform Window getter.
 */
package melvoRix.bridge;

import android.view.Window;

public final class NavigationBarUtil {
    public static int getNavigationBarColor(final Window window) {
        return window.getNavigationBarColor();
    }
}
