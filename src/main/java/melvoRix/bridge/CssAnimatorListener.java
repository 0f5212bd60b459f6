/*
 * Forwards Android animator lifecycle events to a CSSObjectAnimator and passes the saved views
 * array on to its keyframe helpers. On start, it runs the first keyframe step and queues the start
 * callback, but only when there is no delay. On each repeat, it calls the iteration callback
 * directly. On end, unless an end is already pending, it builds the keyframes and posts follow-up
 * work to the view; it then queues the end callback.
 */
package melvoRix.bridge;

import android.animation.Animator;
import android.util.Log;
import android.util.SparseArray;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class CssAnimatorListener implements Animator.AnimatorListener {
   final CSSObjectAnimator target;
   final SparseArray savedViews;

   CssAnimatorListener(CSSObjectAnimator target, SparseArray savedViews) {
      super();
      this.target = target;
      this.savedViews = savedViews;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      // The keyframe build and the posted runnable are skipped while the animator reports an end
      // as pending; the end callback below is still sent either way.
      if (!CSSObjectAnimator.isEndPending(this.target)) {
         CSSObjectAnimator.stepBuildKeyframes(this.target, this.savedViews);
         if (this.target.view != null) {
            this.target.view.post(new PostedRunnable(this));
         }
      }

      if (this.target.endCallback != null && this.target.endCallback != LuaNil.nil) {
         // Passes delay plus duration times iterationCount; for example, a delay of 100, a
         // duration of 500 and 2 iterations give 100 + 500 × 2 = 1100.
         this.target.sendUiMessage(this.target.endCallback, this.target.delay + this.target.duration * this.target.iterationCount);
      }

   }

   @Override
   public void onAnimationRepeat(Animator animator) {
      if (this.target.iterationEndCallback != null && this.target.iterationEndCallback != LuaNil.nil) {
         try {
            ((Function)this.target.iterationEndCallback).execute(new Object[]{this.target});
         } catch (Exception e) {
            // Exceptions from the script callback are logged at level 2 and are not rethrown, so
            // they do not escape the listener.
            KonyApplication.rz().Wcz(2, "CSSObjectAnimators", Log.getStackTraceString(e));
         }
      }

   }

   @Override
   public void onAnimationStart(Animator animator) {
      // The start keyframe step and the start callback run only when delay is 0; a delayed
      // animation skips both here.
      if (this.target.delay == 0) {
         if (this.target.view != null) {
            CSSObjectAnimator.stepStartKeyframes(this.target, this.savedViews, this.target.startUpdateMode);
         }

         if (this.target.startCallback != null && this.target.startCallback != LuaNil.nil) {
            this.target.sendUiMessage(this.target.startCallback, this.target.delay);
         }
      }

   }
}
