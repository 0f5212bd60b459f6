/*
 * Listens to a CSSObjectAnimator's animator and, when an animation ends, posts an AnimationEndTask
 * to the animator's view so the follow-up runs later on that view's message queue; start, cancel
 * and repeat callbacks do nothing.
 */
package melvoRix.bridge;

import android.animation.Animator;

class AnimationEndListener implements Animator.AnimatorListener {
    final CSSObjectAnimator host;

    AnimationEndListener(CSSObjectAnimator animator) {
        this.host = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With no view there is nowhere to post, so the end is dropped; Android calls
        // onAnimationEnd after onAnimationCancel too, so cancelled animations also reach this.
        if (host.view != null) {
            host.view.post(new AnimationEndTask(this));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
