/*
 * Reads the right inset value from an android.graphics.Insets object.
 */
package melvoRix.bridge;

import android.graphics.Insets;

public final class InsetsUtil {
    
    public static int getRight(Insets insets) {
        return insets.right;
    }
    
}
