/*
 * Scroll listener that waits for its RecyclerView to come to rest. It then clicks the item view at
 * the stored adapter position, unregisters itself, and wakes one thread waiting on the
 * WidgetBridge lock. The work runs only when the selector passes a key-derived modulus check that
 * expects a remainder of 2.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class ScrollClickListener extends RecyclerView.OnScrollListener {
	final WidgetScrollTask2 task;
	final int position;

	ScrollClickListener(WidgetScrollTask2 t, int i) {
		task = t;
		position = i;
	}
	private Object performClickAt(int n, Object... p) {
		if((n%(LazyKeyHolder.getKey()^0x318826d3))!=2) return null;
		RecyclerView recyclerView = (RecyclerView) p[0];
		int newState = ((int) p[1]);

		synchronized (WidgetBridge.getLock()) {
			// Scroll states other than idle are ignored, so the click happens only once scrolling
			// has fully stopped.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
				recyclerView.removeOnScrollListener(this);
				// notify is legal here only because the synchronized block holds this same
				// monitor.
				WidgetBridge.getLock().notify();
			}
		}
		
		return null;
	}

	public Object dispatch(int n, Object... p) {
		return performClickAt(n,p);
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView,
									 int newState) {
		performClickAt(175272,recyclerView,newState);

	
	}
}
