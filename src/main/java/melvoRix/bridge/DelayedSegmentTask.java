package melvoRix.bridge;

import android.view.View;

class DelayedSegmentTask implements Runnable {
    final SegRecyclerView recyclerView;
    final int position;

    DelayedSegmentTask(SegRecyclerView segRecyclerView, int n) {
        this.recyclerView = segRecyclerView;
        this.position = n;
    }

    @Override
    public void run() {
        int n = this.recyclerView.segAdapter.getItemCount() - this.recyclerView.getChildCount();
        n = this.position > n ? n : this.position;
        View view = null;
        if (SegRecyclerView.getViewProvider(this.recyclerView) != null) {
            view = SegRecyclerView.getViewProvider(this.recyclerView).getViewAt(n);
        }
        if (view != null && this.recyclerView.getMeasuredWidth() > 0) {
            this.recyclerView.measureChild(view, View.MeasureSpec.makeMeasureSpec(this.recyclerView.getMeasuredWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        }
    }
}
