package melvoRix.bridge;

/**
 * Listener for a finished remove animation that notifies the owning animator.
 */
class AnimationStep extends AnimatorCleanupListener {
    final QueuedItemAnimator owner4;

    AnimationStep(QueuedItemAnimator animator, AnimatedItem itemInfo) {
        super(animator, itemInfo);
        this.owner4 = animator;
    }

    @Override
    public void removeFromOwner() {
        owner4.endMoveAnimation(super.item.holder);
        super.removeFromOwner();
        owner4.dispatchRemoveFinished(super.item.holder);
        QueuedItemAnimator.tryDispatchIdle(owner4);
    }
}
