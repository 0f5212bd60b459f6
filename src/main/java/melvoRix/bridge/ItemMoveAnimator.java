package melvoRix.bridge;

/**
 * Listener for a finished move animation that notifies the owning animator.
 */
class ItemMoveAnimator extends AnimatorCleanupListener {
  final QueuedItemAnimator owner2;

  ItemMoveAnimator(QueuedItemAnimator animator, AnimatedItem itemInfo) {
    super(animator, itemInfo);
    this.owner2 = animator;
  }

  @Override
  public void removeFromOwner() {
    owner2.endRemoveAnimation(((AnimatedItem) super.item).holder);
    super.removeFromOwner();
    owner2.dispatchMoveFinished(((AnimatedItem) super.item).holder);
    QueuedItemAnimator.tryDispatchIdle(owner2);
  }
}
