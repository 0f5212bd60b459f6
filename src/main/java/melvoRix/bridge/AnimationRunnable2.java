/*
 * Decides what a view's keyframe animation does once its last step has ended. It acts only when
 * index equals the number of states. With more than one iteration left, it swaps each step's
 * interpolator according to direction and the parity of the count, replays from the first or last
 * state, lowers the count and fires the iteration-end event. With exactly one left, it applies the
 * fill mode, clamps the layout and fires both end events.
 */
package melvoRix.bridge;

import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.Iterator;

class AnimationRunnable2 implements Runnable {
    final boolean reverse;
    /**
     * Position of the step that just ended; any value below states.size() makes run() do nothing.
     */
    final int index;
    final AnimationStepListener owner;

    AnimationRunnable2(AnimationStepListener owner, int index, boolean reverse) {
        this.owner = owner;
        this.index = index;
        this.reverse = reverse;
    }

    @Override
    public void run() {
        // A remaining count of zero or less matches neither branch, so nothing runs after the
        // final iteration.
        if ((this.index == this.owner.states.size()) && (CssViewAnimator.getIterationCount(this.owner.host) > 1)) {
            // Direction 2 alternates: with an even count (say 4) every animation gets its applied
            // interpolator and playback restarts at state 0; with an odd count (say 3) each gets
            // its default interpolator and playback starts at the last state.
            if (CssViewAnimator.getDirection(this.owner.host) == 2) {
                for (int i = 0; i < this.owner.states.size(); i++) {
                    // Every value in states must be an AnimationSet and every child must implement
                    // AnimationConfig, or these casts throw ClassCastException.
                    AnimationSet set = ((AnimationSet) this.owner.states.valueAt(i));
                    if ((CssViewAnimator.getIterationCount(this.owner.host) % 2) == 0) {
                        Iterator<Animation> iterator = set.getAnimations().iterator();
                        while (iterator.hasNext()) {
                            Animation animation = iterator.next();
                            animation.setInterpolator(((AnimationConfig) animation).getAppliedInterpolator());
                        }
                    } else {
                        Iterator<Animation> iterator = set.getAnimations().iterator();
                        while (iterator.hasNext()) {
                            Animation animation = iterator.next();
                            animation.setInterpolator(((AnimationConfig) animation).getDefaultInterpolator());
                        }
                    }
                }

                if ((CssViewAnimator.getIterationCount(this.owner.host) % 2) == 0) {
                    this.owner.host.playAnimationSet(this.owner.view, this.owner.states, 0, this.reverse);
                } else {
                    this.owner.host.playAnimationSet(this.owner.view, this.owner.states, this.owner.states.size() - 1, this.reverse);
                }
            } else {
                // Any direction other than 2 and 3 replays from state 0 using the owner's forward
                // flag rather than this runnable's reverse flag.
                if (CssViewAnimator.getDirection(this.owner.host) != 3) {
                    this.owner.host.playAnimationSet(this.owner.view, this.owner.states, 0, this.owner.forward);
                } else {
                    // Direction 3 mirrors direction 2: even counts take default interpolators and
                    // start at the last state, odd counts take applied interpolators and start at
                    // state 0.
                    for (int i = 0; i < this.owner.states.size(); i++) {
                        AnimationSet set = ((AnimationSet) this.owner.states.valueAt(i));
                        if ((CssViewAnimator.getIterationCount(this.owner.host) % 2) == 0) {
                            Iterator<Animation> iterator = set.getAnimations().iterator();
                            while (iterator.hasNext()) {
                                Animation animation = iterator.next();
                                animation.setInterpolator(((AnimationConfig) animation).getDefaultInterpolator());
                            }
                        } else {
                            Iterator<Animation> iterator = set.getAnimations().iterator();
                            while (iterator.hasNext()) {
                                Animation animation = iterator.next();
                                animation.setInterpolator(((AnimationConfig) animation).getAppliedInterpolator());
                            }
                        }
                    }

                    if ((CssViewAnimator.getIterationCount(this.owner.host) % 2) == 0) {
                        this.owner.host.playAnimationSet(this.owner.view, this.owner.states, this.owner.states.size() - 1, this.reverse);
                    } else {
                        this.owner.host.playAnimationSet(this.owner.view, this.owner.states, 0, this.reverse);
                    }
                }
            }

            // The count is lowered only after the replay starts, so the parity checks above see
            // the value from before this iteration.
            CssViewAnimator.setIterationCount(this.owner.host, CssViewAnimator.getIterationCount(this.owner.host) - 1);
            CssViewAnimator.callFireIterationEnd(this.owner.host);
        } else if ((this.index == this.owner.states.size()) && (CssViewAnimator.getIterationCount(this.owner.host) == 1)) {
            // Fill mode 1 applies the final frame with argument 1, modes 0 and 2 with argument 0,
            // mode 3 restores the layout, and any other mode changes nothing before clamping.
            if (CssViewAnimator.getFillMode(this.owner.host) == 1) {
                CssViewAnimator.callApplyFinalFrame(this.owner.host, CssViewAnimator.getKeyframes(this.owner.host), 1);
            } else {
                if (CssViewAnimator.getFillMode(this.owner.host) != 3) {
                    if ((CssViewAnimator.getFillMode(this.owner.host) == 0) || (CssViewAnimator.getFillMode(this.owner.host) == 2)) {
                        CssViewAnimator.callApplyFinalFrame(this.owner.host, CssViewAnimator.getKeyframes(this.owner.host), 0);
                    }
                } else {
                    CssViewAnimator.callRestoreLayout(this.owner.host);
                }
            }

            CssViewAnimator.callClampLayout(this.owner.host);
            CssViewAnimator.callFireIterationEnd(this.owner.host);
            CssViewAnimator.callFireAnimationEnd(this.owner.host);
            CssViewAnimator.setIterationCount(this.owner.host, CssViewAnimator.getIterationCount(this.owner.host) - 1);
        }
    }
}
