/*
 * Returns the WindowInsets type mask selecting the navigation bars.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class NavigationBarsInsets
{
    public static int navigationBarsType() {
        return WindowInsets.Type.navigationBars();
    }
}
