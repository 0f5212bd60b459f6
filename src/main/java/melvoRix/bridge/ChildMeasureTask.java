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
		int pos = this.position > (recyclerView.adapter.getItemCount() - recyclerView.getChildCount())
				? (recyclerView.adapter.getItemCount() - recyclerView.getChildCount()) : this.position;
		if (StickyRecyclerView.getDataSource(recyclerView) != null)
			child = StickyRecyclerView.getDataSource(recyclerView).getViewAt(pos);
		if (child != null && recyclerView.getMeasuredWidth() > 0) {
			recyclerView.measureChild(child, View.MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
	}
}
