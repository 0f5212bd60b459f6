/*
 * Returns the bottom edge of a graphics Insets value; a null argument throws NullPointerException.
 */
package melvoRix.bridge;

import android.graphics.Insets;

public final class InsetsHelper {

    public static int getBottomInset(Insets insets) {
        return insets.bottom;
    }
}
