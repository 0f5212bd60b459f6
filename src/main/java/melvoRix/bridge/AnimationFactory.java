package melvoRix.bridge;

import android.view.animation.Animation;

/** Checks of the animations of a page transition. */
final class AnimationFactory {
    /** Transition type 0 is no animation; every other type animates the page. */
    static boolean isSupported(int animationType) {
        return animationType != 0;
    }

    /** An animation that is absent or runs for no time. */
    static boolean isEmpty(Animation animation) {
        return animation == null || animation.getDuration() <= 0;
    }
}
