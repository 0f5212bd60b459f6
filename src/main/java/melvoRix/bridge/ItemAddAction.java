/*
 * When an add animation finishes, ends the animation on the item's holder, runs the base cleanup,
 * reports the add as finished, then asks the animator to check whether it is idle, in that order.
 */
package melvoRix.bridge;

class ItemAddAction extends AnimatorCleanupListener{
	final QueuedItemAnimator owner3;
	ItemAddAction(QueuedItemAnimator owner,AnimatedItem item)
	{
		super(owner,item);
		owner3 = owner;
	}
	@Override
	public void removeFromOwner() {
		owner3.endAddAnimation(((AnimatedItem) item).holder);
		super.removeFromOwner();
		owner3.dispatchAddFinished(((AnimatedItem) item).holder);
		QueuedItemAnimator.tryDispatchIdle(owner3);
	}
}
