/*
 * Static passthrough that sets an Outline to the given rectangle bounds.
 */
package melvoRix.bridge;

import android.graphics.Outline;

public final class OutlineHelper3 {
    public static void setRect(Outline outline, int left, int top, int right, int bottom) {
        outline.setRect(left, top, right, bottom);
    }
}
