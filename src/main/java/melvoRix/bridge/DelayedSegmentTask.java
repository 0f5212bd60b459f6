/*
 * Runnable that asks the recycler view's data provider for a view and passes that view to
 * measureHeight, but only when a provider exists, it returns a view, and the list already has a
 * measured width.
 */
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
        // Caps the requested position at item count minus child count. Example: 10 items, 4
        // children and position 8 give 6.
        int n = this.recyclerView.segAdapter.getItemCount() - this.recyclerView.getChildCount();
        n = this.position > n ? n : this.position;
        View view = null;
        if (SegRecyclerView.getSegDataProvider(this.recyclerView) != null) {
            view = SegRecyclerView.getSegDataProvider(this.recyclerView).getViewAt(n);
        }
        if (view != null && this.recyclerView.getMeasuredWidth() > 0) {
            this.recyclerView.measureHeight(view);
        }
    }
}
