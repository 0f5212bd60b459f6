/*
 * Returns the status bar inset type mask; WindowInsets.Type needs API level 30.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class StatusBarInsets {
    public static int statusBarsType() {
        return WindowInsets.Type.statusBars();
    }
}
