package melvoRix.bridge;

/**
 * Requests a layout pass on the target view.
 */
class RequestLayoutTask implements Runnable {
	/** The view to request layout on. */
	final StickyRecyclerView view;

	/** Construct a new instance. */
	RequestLayoutTask(StickyRecyclerView listview) {
		view = listview;
	}

	/** Trigger the layout pass on the target view. */
	@Override
	public void run() {
		view.requestLayout();
	}
}
