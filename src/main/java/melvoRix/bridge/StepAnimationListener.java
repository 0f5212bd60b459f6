/*
 * Chains the steps of a CssViewAnimator. When a step ends, the listener plays the animation set
 * for the previous position and posts an AnimationRunnable for that position with the direction
 * reversed. When the last position starts, it posts a RetryTask and fires the animator's start
 * event.
 */
package melvoRix.bridge;

import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;

class StepAnimationListener implements Animation.AnimationListener {
   final CssViewAnimator transition;
   final int position;
   final SparseArray views;
   final View view;
   final boolean forward;

   StepAnimationListener(CssViewAnimator vg, int position, SparseArray views, View view, boolean forward) {
      this.transition = vg;
      this.position = position;
      this.views = views;
      this.view = view;
      this.forward = forward;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // For example, position 3 plays the set for position 2, and the runnable is given 2 with the
      // opposite direction flag.
      this.transition.playAnimationSet(this.view, this.views, this.position - 1, this.forward);
      this.view.post(new AnimationRunnable(this, this.position - 1, !this.forward));
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      // Only the step at the last index, views.size() - 1, triggers the start handling.
      if (this.position == this.views.size() - 1) {
         ((WidgetLayoutHelper)this.transition).widget.getWidget().post(new RetryTask(this));
         CssViewAnimator.callFireAnimationStart(this.transition);
      }
   }
}
