/*
 * Runnable that asks the CustomLayoutManager owner's layout view for a new layout pass when run.
 */
package melvoRix.bridge;

class LayoutRequestTask implements Runnable {
    final CustomLayoutManager owner;

    LayoutRequestTask(CustomLayoutManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CustomLayoutManager.getLayoutView(this.owner).requestLayout();
    }
}
