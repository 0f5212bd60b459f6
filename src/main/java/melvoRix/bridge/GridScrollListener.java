/*
 * Keeps a sticky header in step with scrolling. Every scroll callback takes the first visible
 * adapter position, subtracts the owner's position offset and hands the result to
 * updateStickyHeader. State changes are only recorded in scrollState.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class GridScrollListener extends RecyclerView.OnScrollListener {
    final StickyRecyclerView owner;
    int scrollState = 0;
    GridScrollListener(StickyRecyclerView owner) {
        this.owner = owner;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.scrollState = newState;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Requires a LinearLayoutManager. For example, first visible 10 with offset 1 updates the
        // header for 9.
        int firstVisiblePosition = ((LinearLayoutManager)this.owner.getLayoutManager()).findFirstVisibleItemPosition();
        this.owner.updateStickyHeader(firstVisiblePosition - StickyRecyclerView.getPositionOffset(this.owner));
    }
}
