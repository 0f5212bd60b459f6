/*
 * Runnable that sets the owner's statusView visibility to 0 (View.VISIBLE), then passes the owner
 * to ArAnchorView.removeArFragmentStatic.
 */
package melvoRix.bridge;

class DelayedDismissTask implements Runnable {
    final ArAnchorView owner;

    DelayedDismissTask(ArAnchorView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.statusView.setVisibility(0);
        ArAnchorView.removeArFragmentStatic(this.owner);
    }
}
