package melvoRix.bridge;

class FixedLayoutTask implements Runnable {
    final StickyRecyclerView target;

    FixedLayoutTask(StickyRecyclerView stickyRecyclerView) {
        this.target = stickyRecyclerView;
    }

    @Override
    public void run() {
        this.target.requestLayout();
    }
}
