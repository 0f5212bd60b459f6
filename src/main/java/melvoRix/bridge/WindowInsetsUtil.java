package melvoRix.bridge;

import android.view.WindowInsets;

/**
 * A utility class for handling WindowInsets capabilities.
 *
 */
public final class WindowInsetsUtil {
	
    /**
     * Static wrapper that returns the WindowInsets status-bar type mask.
     */
    public static int getStatusBarsType() {
        return WindowInsets.Type.statusBars();
    }
}
