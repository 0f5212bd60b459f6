/*
 * Static wrapper returning the WindowInsets.Type status-bar mask, which needs API 30 or later.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class WindowInsetsTypes {

    public static int statusBarsType() {
        return WindowInsets.Type.statusBars();
    }

}
