package melvoRix.bridge;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class WindowInsetsHelper13 {

    // Sets the given insets as the builder's system window insets.
    public static WindowInsets.Builder withSystemInsets(WindowInsets.Builder insetsBuilder, Insets insets) {
        return insetsBuilder.setSystemWindowInsets(insets);
    }
}
