/*
 * Returns the platform's status-bar inset type mask.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class WindowInsetsTypes5 {
    public static int statusBars() {
        // WindowInsets.Type exists only from API 30 onward.
        return WindowInsets.Type.statusBars();
    }
}
