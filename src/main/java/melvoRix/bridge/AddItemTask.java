package melvoRix.bridge;

/**
 * Posted by {@link QueuedItemAnimator#runPendingAnimations()} for an add: starts the item's
 * animation with a listener that finishes the add when it ends.
 */
class AddItemTask implements Runnable {
    final QueuedItemAnimator dispatcher;

    final AnimatedItem item;

    AddItemTask(QueuedItemAnimator dispatcher, AnimatedItem item) {
        this.dispatcher = dispatcher;
        this.item = item;
    }

    @Override
    public void run() {
        this.item.schedule(new ItemAddAction(this.dispatcher, this.item));
    }
}
