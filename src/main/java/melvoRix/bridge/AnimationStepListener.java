/*
 * Chains animation steps. When a step ends, the host plays the set at the next index in the same
 * direction. It then posts a task carrying that next index and the opposite direction onto the
 * view. Only when step 0 starts does it post a replay check and fire the host's animation-start
 * callback.
 */
package melvoRix.bridge;

import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;

class AnimationStepListener implements Animation.AnimationListener {
  final int index;
  final View view;
  final boolean forward;
  final SparseArray states;
  final CssViewAnimator host;

  AnimationStepListener(CssViewAnimator animator, int step, View target, SparseArray animStates, boolean isForward) {
    this.host = animator;
    this.index = step;
    this.view = target;
    this.states = animStates;
    this.forward = isForward;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    int step = this.index;
    CssViewAnimator animator = this.host;
    View target = this.view;
    SparseArray animStates = this.states;
    int next = step + 1;
    animator.playAnimationSet(target, animStates, next, this.forward);
    this.view.post(new AnimationRunnable2(this, next, this.forward ^ true));
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
    if (this.index == 0) {
      ((WidgetLayoutHelper) this.host).widget.getWidget().post(new ReplayCheckTask(this));
      CssViewAnimator.callFireAnimationStart(this.host);
    }
  }
}
