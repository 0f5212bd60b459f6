/*
 * Scroll listener that acts once its RecyclerView settles. It tells the delegate's row controller
 * the scroll is complete, detaches itself and wakes a thread waiting on the WidgetBridge lock.
 * onScrollStateChanged and dispatch share dispatchScrollEvent, which acts only when the request
 * code modulo a key-derived divisor equals 2.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class ScrollStateListener3 extends RecyclerView.OnScrollListener {
    final WidgetScrollTask3 parent;

    final RecyclerSegUI delegate;

    ScrollStateListener3(WidgetScrollTask3 parent, RecyclerSegUI delegate) {
        this.parent = parent;
        this.delegate = delegate;
    }

    private Object dispatchScrollEvent(int requestCode, Object... args) {
        if (requestCode % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) args[0];
        int status = ((Integer) args[1]).intValue();
        synchronized (WidgetBridge.getLock()) {
            // State 0 is RecyclerView.SCROLL_STATE_IDLE; dragging and settling states change
            // nothing.
            if (status == 0) {
                this.delegate.getRowController().completeScroll();
                // Removing itself makes the completion run only once per registration.
                recyclerView.removeOnScrollListener(this);
                // notify must run while holding the lock, which the synchronized block ensures; it
                // wakes one waiting thread.
                WidgetBridge.getLock().notify();
            }
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return dispatchScrollEvent(i, objArr);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int status) {
        dispatchScrollEvent(82482, recyclerView, Integer.valueOf(status));
    }
}
