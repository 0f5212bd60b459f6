/*
 * Runnable that asks the wrapped recycler view to request a fresh layout.
 */
package melvoRix.bridge;

class LayoutRequester implements Runnable {
    final SegRecyclerView view;

    LayoutRequester(SegRecyclerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.requestLayout();
    }
}
