/*
 * Finishes a remove animation for one holder. It resets the holder's animation state, runs the
 * base detach, reports the removal to the animator and then lets the animator check whether it is
 * idle.
 */
package melvoRix.bridge;

class RemoveTask extends AnimationEndRemover {
    final PendingItemAnimator dispatcher;

    RemoveTask(PendingItemAnimator animator, RecyclerItemHolder holder) {
        super(animator, holder);
        this.dispatcher = animator;
    }

    @Override
    public void detach() {
        this.dispatcher.resetAnimationState(this.entry.holder);
        super.detach();
        this.dispatcher.dispatchRemoveFinished(this.entry.holder);
        PendingItemAnimator.checkIdle(this.dispatcher);
    }
}
