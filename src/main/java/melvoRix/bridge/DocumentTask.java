/*
 * When run, asks the item to schedule an AnimationStep bound to the same dispatcher and item, and
 * does no animation work itself.
 */
package melvoRix.bridge;

class DocumentTask implements Runnable {
  final QueuedItemAnimator dispatcher;
  
  final AnimatedItem item;
  
  DocumentTask(QueuedItemAnimator dispatcher, AnimatedItem item) {
    this.dispatcher = dispatcher;
    this.item = item;
  }
  
  @Override
  public void run() {
    this.item.schedule(new AnimationStep(this.dispatcher, this.item));
  }
}
