/*
 * Returns the WindowInsets type mask selecting the status bars.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class StatusBarsInsets
{
    public static int statusBarsType() {
        return WindowInsets.Type.statusBars();
    }
}
