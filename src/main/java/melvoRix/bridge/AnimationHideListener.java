/*
 * Listener that hides a view when an animation ends: it sets the container returned by
 * LayoutAnimator.getContainer for the wrapped target to GONE, and ignores start and repeat events.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.animation.Animation;

class AnimationHideListener implements Animation.AnimationListener{

    final LayoutAnimator hideTarget;

    AnimationHideListener(LayoutAnimator target)  {
        hideTarget = target;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View container = LayoutAnimator.getContainer(hideTarget);
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
