/*
 * Gives a static helper that returns the WindowInsets navigation-bar inset type mask.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class InsetTypes {
    public static int navigationBarsType() {
        return WindowInsets.Type.navigationBars();
    }
}
