/*
 * Task that asks the held StickyRecyclerView to lay itself out again whenever it is run.
 */
package melvoRix.bridge;

class LayoutRequester5 implements Runnable {
    final StickyRecyclerView view;

    LayoutRequester5(StickyRecyclerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.requestLayout();
    }
}
