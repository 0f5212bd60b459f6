/*
 * Creates an Insets value from four edge sizes through Insets.of.
 */
package melvoRix.bridge;

import android.graphics.Insets;

public final class InsetsFactory {
    public static Insets createInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
