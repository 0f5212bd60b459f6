package melvoRix.bridge;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Helper class for reading system gesture insets.
 */
public final class GestureInsetsHelper {

    /**
     * Get System Gesture Insets from WindowInsets
     */
    public static Insets systemGestureInsets(WindowInsets insets) {
        return insets.getSystemGestureInsets();
    }
}
