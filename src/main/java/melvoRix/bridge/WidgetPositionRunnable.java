/*
 * When run, replays the animator's keyframe set on its widget. For direction 1 or 3 it starts from
 * the last entry with the flag true, and otherwise from entry 0 with the flag false.
 */
package melvoRix.bridge;

import android.util.SparseArray;

class WidgetPositionRunnable implements Runnable {
    final CssViewAnimator animator;

    WidgetPositionRunnable(CssViewAnimator animator, SparseArray keyframeMap) {
        this.animator = animator;
        this.endPropMap = keyframeMap;
    }

    @Override
    public void run() {
        if ((CssViewAnimator.getDirection(this.animator) != 1) && (CssViewAnimator.getDirection(this.animator) != 3)) {
            animator.playAnimationSet(animator.widget.getWidget(), endPropMap, 0, false);
            return;
        }
        animator.playAnimationSet(animator.widget.getWidget(), endPropMap, endPropMap.size() - 1, true);
    }

    final SparseArray endPropMap;
}
