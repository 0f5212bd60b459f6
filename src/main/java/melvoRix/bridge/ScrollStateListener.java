/*
 * Waits for its RecyclerView to come to rest, then clears the row controller's listeners,
 * unregisters itself and wakes one thread waiting on the WidgetBridge lock.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {

    final WidgetAutomationTask presenter;
    final RecyclerSegUI controller;

    ScrollStateListener(WidgetAutomationTask presenter2, RecyclerSegUI controller2) {
        this.presenter = presenter2;
        this.controller = controller2;
    }

    private Object handleCall(int methodId, Object... args) {
        // Only ids whose remainder, modulo the key-derived divisor, is 2 are handled; any other id
        // returns null.
        if ((methodId % (LazyKeyHolder.getKey() ^ 0x318826d3)) != 2) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) args[0];
        int scrollState = ((Integer) args[1]).intValue();
        synchronized (WidgetBridge.getLock()) {
            // 0 is RecyclerView.SCROLL_STATE_IDLE. Dragging and settling keep the listener
            // attached.
            if (scrollState == 0) {
                this.controller.getRowController().clearListeners();
                recyclerView.removeOnScrollListener(this);
                // notify is called while holding the monitor, as Java requires. It wakes only one
                // waiter.
                WidgetBridge.getLock().notify();
            }
        }
        return null;
    }

    public Object dispatch(int id, Object... args) {
        return handleCall(id, args);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scroll callbacks go through the same id check that dispatch uses.
        handleCall(170117, recyclerView, Integer.valueOf(newState));
    }
}
