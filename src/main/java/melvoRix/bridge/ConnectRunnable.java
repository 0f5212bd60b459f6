/*
 * A deferred task that, when run, binds the holder with an AnimatedAddFinisher built from the same
 * animator and holder.
 */
package melvoRix.bridge;

class ConnectRunnable implements Runnable {
    final PendingItemAnimator animator;
    final RecyclerItemHolder holder;

    ConnectRunnable(PendingItemAnimator pendingItemAnimator, RecyclerItemHolder holder) {
        this.animator = pendingItemAnimator;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.bindItem(new AnimatedAddFinisher(animator, holder));
    }
}
