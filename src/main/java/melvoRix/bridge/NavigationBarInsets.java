/*
 * Returns the platform's WindowInsets type mask for navigation bars (API 30 and later).
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class NavigationBarInsets {
    public static int navigationBarsType() {
        return WindowInsets.Type.navigationBars();
    }
}
