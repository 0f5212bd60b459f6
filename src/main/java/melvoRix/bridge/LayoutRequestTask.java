/*
 * Runnable that calls requestLayout on the held PullToRefreshView, so a relayout can be queued as
 * a task.
 */
package melvoRix.bridge;

class LayoutRequestTask implements Runnable {
    final PullToRefreshView val$this;

    LayoutRequestTask(PullToRefreshView pullToRefreshView) {
        this.val$this = pullToRefreshView;
    }

    @Override
    public void run() {
        this.val$this.requestLayout();
    }
}
