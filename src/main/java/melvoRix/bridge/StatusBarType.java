package melvoRix.bridge;

import android.view.WindowInsets;

/**
 * Provides access to the {@link WindowInsets.Type#statusBars()} getter.
 */
public final class StatusBarType {

    /**
     * Returns the type flag representing the system status bars.
     * <p>
     * Equivalent to {@link WindowInsets.Type#statusBars()}.
     * @return integer insets type for status bars
     */
    public static int statusBarsType() {
        return WindowInsets.Type.statusBars();
    }
}
