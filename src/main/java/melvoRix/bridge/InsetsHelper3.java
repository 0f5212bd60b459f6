/*
 * Static wrapper that reads the right edge value of a platform Insets.
 */
package melvoRix.bridge;

import android.graphics.Insets;

public final class InsetsHelper3 {
    public static int getInsetsRight(Insets insets) {
        return insets.right;
    }
}
