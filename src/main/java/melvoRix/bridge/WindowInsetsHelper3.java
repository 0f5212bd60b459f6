/*
 * Returns the insets of the given type from windowInsets, whether or not those insets are
 * currently visible.
 */
package melvoRix.bridge;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Accessor for {@link android.view.WindowInsets#getInsetsIgnoringVisibility(int)}.
 */
public final class WindowInsetsHelper3 {

    public static Insets insetsIgnoringVisibility(WindowInsets windowInsets, int type) {
        return windowInsets.getInsetsIgnoringVisibility(type);
    }
}
