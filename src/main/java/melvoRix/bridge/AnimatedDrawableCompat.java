/*
 * Forwards an animation callback to an animated vector drawable, so the drawable reports to it
 * when its animation starts and ends.
 */
package melvoRix.bridge;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;

/**
 * Registers animation callbacks on animated vector drawables.
 */
public final class AnimatedDrawableCompat {
    public static void registerCallback(AnimatedVectorDrawable drawable, Animatable2.AnimationCallback callback) {
        drawable.registerAnimationCallback(callback);
    }
}
