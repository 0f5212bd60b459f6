/*
 * Scroll listener that waits for a recycler view to settle. When the scroll state becomes
 * RecyclerView's idle value 0, it detaches itself and wakes one thread waiting on the shared
 * widget lock.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class ScrollIdleListener extends RecyclerView.OnScrollListener {
    final ScrollToItemTask owner;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        invokeInternal(134032, recyclerView, newState);
    }

    private Object invokeInternal(int nCounter, Object... args) {
        // The counter passed from onScrollStateChanged picks the branch.
        switch (nCounter % (LazyKeyHolder.getKey() ^ 831006419)) {
            case 2:
                RecyclerView recyclerView = (RecyclerView) args[0];
                int newState = (Integer) args[1];
                // The notify must happen while the shared lock is held, or it throws
                // IllegalMonitorStateException.
                synchronized (WidgetBridge.getLock()) {
                    if (newState == 0) {
                        // Removing itself first means each listener wakes a waiter at most once.
                        recyclerView.removeOnScrollListener(this);
                        WidgetBridge.getLock().notify();
                    }
                }
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int nCounter, Object... args) {
        return invokeInternal(nCounter, args);
    }

    ScrollIdleListener(ScrollToItemTask muz) {
        super();
        this.owner = muz;
    }
}
