/*
 * Completion step for a moved item: it calls the animator's prepareForAdd, detaches the base
 * remover, dispatches move-finished, then checks whether the animator is idle.
 */
package melvoRix.bridge;

class MoveFinishedAction extends AnimationEndRemover {
    final PendingItemAnimator animator;

    MoveFinishedAction(final PendingItemAnimator animator, final RecyclerItemHolder entry) {
        super(animator, entry);
        this.animator = animator;
    }

    @Override
    public void detach() {
        // This runs before super.detach(), so the holder is prepared while the base remover's
        // state is still in place.
        animator.prepareForAdd(entry.holder);
        super.detach();
        animator.dispatchMoveFinished(entry.holder);
        PendingItemAnimator.checkIdle(animator);
    }
}
