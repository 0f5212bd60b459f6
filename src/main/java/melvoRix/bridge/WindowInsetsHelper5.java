/*
 * Returns the WindowInsets type mask for navigation bars.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class WindowInsetsHelper5 {
    public static int navigationBarsType() {
        return WindowInsets.Type.navigationBars();
    }
}
