package melvoRix.bridge;

import android.view.WindowInsets;

/**
 * WindowInsets.Type accessors.
 */
public final class WindowInsetsTypes4 {

    /** @return The status bars insets type value. */
    public static int statusBarsType() {
        return WindowInsets.Type.statusBars();
    }
}
