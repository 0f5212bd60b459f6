/*
 * Casts the stored object to FlexLayout and calls requestLayout; any other type makes run throw
 * ClassCastException.
 */
package melvoRix.bridge;

class LayoutRunnable implements Runnable {
    final BaseRecyclerAdapter layoutOwner;
    final Object view;

    LayoutRunnable(BaseRecyclerAdapter baseRecyclerAdapter, Object obj) {
        this.layoutOwner = baseRecyclerAdapter;
        this.view = obj;
    }

    @Override
    public void run() {
        ((FlexLayout) this.view).requestLayout();
    }
}
