/*
 * Runnable that asks the LayoutHostB owner's layout view for a new layout pass.
 */
package melvoRix.bridge;

class HostLayoutRequestTask implements Runnable {
    final LayoutHostB owner;

    HostLayoutRequestTask(LayoutHostB owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LayoutHostB.getLayoutView(this.owner).requestLayout();
    }
}
