/*
 * Static helper that starts the animated vector drawable passed to it.
 */
package melvoRix.bridge;

import android.graphics.drawable.AnimatedVectorDrawable;

public final class AnimatedDrawableStarter
{
    public static void start(final AnimatedVectorDrawable animatedVectorDrawable) {
        animatedVectorDrawable.start();
    }
}
