/*
 * Handles the end of an animation pass for one holder: it only acts when step is negative, and
 * then either starts another iteration or finishes the animation. While more than one iteration
 * remains, it plays the holder's animation sets again, decrements the iteration count and fires
 * the iteration-end callback. For direction values 2 and 3 it also swaps each animation between
 * its applied and default interpolator by the parity of the remaining count, and picks the start
 * index to match. On the last iteration it applies the fill mode, clamps the layout and fires both
 * the iteration-end and animation-end callbacks.
 */
package melvoRix.bridge;

import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.Iterator;

class AnimationRunnable implements Runnable {

    /**
     * Only a negative step triggers work in run; zero or positive steps make it a no-op.
     */
    final int step;
    final boolean isForward;
    final StepAnimationListener holder;

    AnimationRunnable(StepAnimationListener holder, int step, boolean forward) {
        this.holder = holder;
        this.step = step;
        this.isForward = forward;
    }

    @Override
    public void run() {
        // Only runs when step is negative and more than one iteration remains, so the count is at
        // least 2 here and stays at least 1 after the decrement below.
        if(step < 0 && CssViewAnimator.getIterationCount(holder.transition) > 1) {
            if(CssViewAnimator.getDirection(holder.transition) == 2){
                // pick the interpolator by the parity of the remaining iterations
                for(int i = 0; i < holder.views.size(); i ++){
                    // Every value in holder.views must be an AnimationSet, and every animation
                    // inside it an AnimationConfig, or these casts throw.
                    AnimationSet animSet = (AnimationSet)holder.views.valueAt(i);
                    int iterCount =  CssViewAnimator.getIterationCount(holder.transition) % 2;
                    Iterator<Animation> iterator = animSet.getAnimations().iterator();
                    if(iterCount == 0){
                        while(iterator.hasNext()) {
                            Animation anim = iterator.next();
                            anim.setInterpolator(((AnimationConfig)anim).getAppliedInterpolator());
                        }
                    } else {
                        while(iterator.hasNext()) {
                            Animation anim = iterator.next();
                            anim.setInterpolator(((AnimationConfig)anim).getDefaultInterpolator());
                        }
                    }
                }

                // Direction 2 with count 4: parity 0, so the applied interpolator is used and
                // playback starts at index 0; the count drops to 3, and the next pass uses the
                // default interpolator and starts at the last index.
                if(CssViewAnimator.getIterationCount(holder.transition) % 2 == 0) {
                    holder.transition.playAnimationSet(holder.view, holder.views, 0, isForward);
                } else {
                    holder.transition.playAnimationSet(holder.view, holder.views, holder.views.size()-1, isForward);
                }
            } else if(CssViewAnimator.getDirection(holder.transition) == 3) {
                // pick the interpolator by the parity of the remaining iterations
                for(int i = 0; i < holder.views.size(); i ++) {
                    AnimationSet animSet = (AnimationSet) holder.views.valueAt(i);
                    int iterCount = CssViewAnimator.getIterationCount(holder.transition) % 2;
                    Iterator<Animation> iterator = animSet.getAnimations().iterator();
                    if (iterCount == 0) {
                        while (iterator.hasNext()) {
                            Animation anim = iterator.next();
                            anim.setInterpolator(((AnimationConfig) anim).getDefaultInterpolator());
                        }
                    } else {
                        while (iterator.hasNext()) {
                            Animation anim = iterator.next();
                            anim.setInterpolator(((AnimationConfig) anim).getAppliedInterpolator());
                        }
                    }
                }

                // Mirror of direction 2: an odd count starts at index 0 and an even count starts
                // at the last index.
                if(CssViewAnimator.getIterationCount(holder.transition) % 2 != 0) {
                    holder.transition.playAnimationSet(holder.view, holder.views, 0, isForward);
                } else {
                    holder.transition.playAnimationSet(holder.view, holder.views, holder.views.size()-1, isForward);
                }

            } else {
                // Any other direction always restarts from the last index with the holder's own
                // forward flag.
                holder.transition.playAnimationSet(holder.view, holder.views, holder.views.size()-1, holder.forward);
            }
            // The count is decremented only after playback is started, so the parity checks above
            // see the count before this pass is taken off.
            CssViewAnimator.setIterationCount(holder.transition, CssViewAnimator.getIterationCount(holder.transition)-1);
            CssViewAnimator.callFireIterationEnd(holder.transition);
        } else if (step < 0 && CssViewAnimator.getIterationCount(holder.transition) == 1) {
            // Fill mode 1 applies the final keyframe with argument 1, and 3 restores the layout. 0
            // and 2 apply it with argument 0, and any other value goes straight to clamping.
            if(CssViewAnimator.getFillMode(holder.transition) == 1) {
                CssViewAnimator.callApplyFinalFrame(holder.transition, CssViewAnimator.getKeyframes(holder.transition), 1);
            } else if(CssViewAnimator.getFillMode(holder.transition) == 3) {
                CssViewAnimator.callRestoreLayout(holder.transition);
            } else if(CssViewAnimator.getFillMode(holder.transition) == 0 || CssViewAnimator.getFillMode(holder.transition) == 2) {
                CssViewAnimator.callApplyFinalFrame(holder.transition, CssViewAnimator.getKeyframes(holder.transition), 0);
            }
            // Clamp and both end callbacks run on the last iteration whatever the fill mode; a
            // count below 1 with a negative step skips this whole branch.
            CssViewAnimator.callClampLayout(holder.transition);
            CssViewAnimator.callFireIterationEnd(holder.transition);
            CssViewAnimator.callFireAnimationEnd(holder.transition);
        }
    }
}
