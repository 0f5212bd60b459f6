/*
 * Runnable that, when run, binds a new RemoveTask built from the stored animator and holder onto
 * that same holder.
 */
package melvoRix.bridge;

class DeferredRunnable2 implements Runnable {
   final PendingItemAnimator animator;
   final RecyclerItemHolder holder;

   DeferredRunnable2(PendingItemAnimator animator, RecyclerItemHolder holder) {
      this.animator = animator;
      this.holder = holder;
   }

   @Override
   public void run() {
      this.holder.bindItem(new RemoveTask(this.animator, this.holder));
   }
}
