/*
 * One-shot scroll listener. When the RecyclerView reaches the idle state, it refreshes the
 * controller's row content, unregisters itself and wakes a thread waiting on the WidgetBridge
 * lock, all while holding that lock.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class ScrollIdleWaiter extends RecyclerView.OnScrollListener {
    final WidgetScrollTask pager;
    final RecyclerSegUI    controller;

    ScrollIdleWaiter(WidgetScrollTask pagerTask, RecyclerSegUI segController) {
        this.pager = pagerTask;
        this.controller = segController;
    }

    // Runs the scroll-state handling only when the operation code matches the runtime key.
    private Object dispatch(int op, Object... args) {
        if (op % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) args[0];
        int newState = (Integer) args[1];
        synchronized (WidgetBridge.getLock()) {
            // 0 is RecyclerView.SCROLL_STATE_IDLE; the dragging and settling states are ignored,
            // so the listener stays registered until scrolling stops.
            if (newState == 0) {
                this.controller.getRowController().refreshContent();
                recyclerView.removeOnScrollListener(this);
                // Object.notify needs the monitor held, which the enclosing synchronized block
                // provides; it wakes one waiting thread.
                WidgetBridge.getLock().notify();
            }
            return null;
        }
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        dispatch(402092, recyclerView, newState);
    }
}
