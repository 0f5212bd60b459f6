/*
 * When run, gives the stored holder a MoveFinishedAction built from the animator and that same
 * holder, so move completion is handled at run time.
 */
package melvoRix.bridge;

class MoveRunnable implements Runnable {
    final PendingItemAnimator animator;
    final RecyclerItemHolder holder;

    MoveRunnable(PendingItemAnimator pendingItemAnimator, RecyclerItemHolder recyclerItemHolder) {
        this.animator = pendingItemAnimator;
        this.holder = recyclerItemHolder;
    }

    @Override
    public void run() {
        this.holder.bindItem(new MoveFinishedAction(this.animator, this.holder));
    }
}
