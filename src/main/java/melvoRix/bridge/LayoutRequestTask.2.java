package melvoRix.bridge;

class LayoutRequestTask implements Runnable {
    final StickyRecyclerView target;

    LayoutRequestTask(StickyRecyclerView stickyRecyclerView) {
        this.target = stickyRecyclerView;
    }

    @Override
    public void run() {
        this.target.requestLayout();
    }
}
