package melvoRix.bridge;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and cancels the animators that widget animation helpers prepared without starting them.
 */
class AnimatorUtil {

    /**
     * Starts the prepared animators of the given helpers. The config was already applied to each
     * animator when its animation was set, so it only accompanies the call. Null helpers, and
     * helpers without an animator, are skipped.
     *
     * @return the one animator that was started, an AnimatorSet playing several together, or null
     *         when there was nothing to start
     */
    static Animator applyAnimation(Object config, WidgetLayoutHelper... helpers) {
        List<Animator> animators = new ArrayList<Animator>();
        if (helpers != null) {
            for (WidgetLayoutHelper helper : helpers) {
                if (helper != null && helper.getDefaultValue() instanceof Animator) {
                    animators.add((Animator) helper.getDefaultValue());
                }
            }
        }
        if (animators.isEmpty()) {
            return null;
        }
        if (animators.size() == 1) {
            Animator animator = animators.get(0);
            animator.start();
            return animator;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
        return set;
    }

    /** Cancels the animator of every given helper that has one. */
    static void cancelAll(WidgetLayoutHelper... helpers) {
        if (helpers == null) {
            return;
        }
        for (WidgetLayoutHelper helper : helpers) {
            if (helper != null && helper.getDefaultValue() instanceof Animator) {
                ((Animator) helper.getDefaultValue()).cancel();
            }
        }
    }
}
