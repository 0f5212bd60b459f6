/*
 * A static helper that builds WindowInsets from the supplied WindowInsets.Builder.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class WindowInsetsHelper10 {

    public static WindowInsets build(WindowInsets.Builder builder) {
        return builder.build();
    }

}
