/*
 * Static pass-through that returns the inset type mask for the system navigation bars.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

/**
 * Calls WindowInsets.Type.navigationBars().
 */
public final class NavigationBarInsetType {
    public static int navigationBars() {
        return WindowInsets.Type.navigationBars();
    }
}
