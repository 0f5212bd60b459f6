package melvoRix.bridge;

import android.view.WindowInsets;

/**
 * Returns the root window insets of the given FormLayout by calling its getRootWindowInsets.
 */
public final class WindowInsetsHelper4 {
    public static WindowInsets rootWindowInsets(FormLayout formLayout) {
        return formLayout.getRootWindowInsets();
    }
}
