/*
 * When run, asks the item to schedule an ItemMoveAnimator tied to the same dispatcher and item,
 * and does no animation work itself.
 */
package melvoRix.bridge;

class JsonCallbackTask implements Runnable {
   final QueuedItemAnimator dispatcher;
   final AnimatedItem item;

   JsonCallbackTask(QueuedItemAnimator dispatcher, AnimatedItem item) {
      this.dispatcher = dispatcher;
      this.item = item;
   }

   @Override
   public void run() {
      this.item.schedule(new ItemMoveAnimator(this.dispatcher, this.item));
   }
}
