package melvoRix.bridge;

/**
 * Listener for a finished remove animation that notifies the owning animator.
 */
class AnimationStep extends AnimatorCleanupListener {
    final QueuedItemAnimator animator;

    AnimationStep(QueuedItemAnimator animator, AnimatedItem itemInfo) {
        super(animator, itemInfo);
        this.animator = animator;
    }

    @Override
    public void removeFromOwner() {
        animator.endMoveAnimation(super.item.holder);
        super.removeFromOwner();
        animator.dispatchRemoveFinished(super.item.holder);
        QueuedItemAnimator.tryDispatchIdle(animator);
    }
}
