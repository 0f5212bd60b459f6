/*
 * Static helper that sets an Outline's alpha to the given value.
 */
package melvoRix.bridge;

import android.graphics.Outline;

public final class OutlineAlpha {

    public static void applyAlpha(Outline out, float alpha) {
        out.setAlpha(alpha);
    }
}
