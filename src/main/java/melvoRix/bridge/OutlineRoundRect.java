/*
 * Static helper that makes an Outline a rounded rectangle from the given bounds and corner radius.
 */
package melvoRix.bridge;

import android.graphics.Outline;

public final class OutlineRoundRect {

    public static void applyRoundRect(Outline out, int left, int top, int right, int bottom, float radius) {
        out.setRoundRect(left, top, right, bottom, radius);
    }
}
