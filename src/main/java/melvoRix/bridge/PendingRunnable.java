/*
 * Deferred task that steps a CSSObjectAnimator to its final state, but only while its inner
 * animator is set.
 */
package melvoRix.bridge;

class PendingRunnable implements Runnable {
    final CSSObjectAnimator animator;

    PendingRunnable(final CSSObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // A cleared inner animator turns the task into a no-op, so a late run does nothing.
        if (animator.animator == null) {
            return;
        }
        CSSObjectAnimator.stepFinalState(animator);
    }
}
