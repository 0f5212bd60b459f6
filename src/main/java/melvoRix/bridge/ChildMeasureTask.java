/*
 * Runnable that fetches a child view from the sticky list's data source and measures its height
 * once the list has a width.
 */
package melvoRix.bridge;

import android.view.View;

class ChildMeasureTask implements Runnable {

	private final StickyRecyclerView recyclerView;

	private final int position;

	ChildMeasureTask(StickyRecyclerView recyclerView, int position) {
		this.recyclerView = recyclerView;
		this.position = position;
	}

	@Override
	public void run() {
		View child = null;
		// Clamps the position to item count minus child count; with 20 items, 5 children and
		// position 18, the result is 15.
		int pos = this.position > (recyclerView.adapter.getItemCount() - recyclerView.getChildCount())
				? (recyclerView.adapter.getItemCount() - recyclerView.getChildCount()) : this.position;
		if (StickyRecyclerView.getDataSource(recyclerView) != null)
			child = StickyRecyclerView.getDataSource(recyclerView).getViewAt(pos);
		if (child != null && recyclerView.getMeasuredWidth() > 0) {
			recyclerView.measureChildHeight(child);
		}
	}
}
