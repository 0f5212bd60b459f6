/*
 * Keeps a segmented RecyclerView's current segment in step with scrolling. Every scroll callback
 * reads the first visible adapter position, subtracts the owner's segment offset and passes the
 * result to updateSegment. State changes are only recorded in scrollState.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class CalendarScrollListener extends RecyclerView.OnScrollListener {
    final SegRecyclerView owner;
    int scrollState = 0;
    CalendarScrollListener(SegRecyclerView owner) {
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
        // The cast requires a LinearLayoutManager. With no visible item the position is -1
        // (NO_POSITION). Example: first visible 7 with offset 2 gives updateSegment(5).
        int firstVisiblePosition = ((LinearLayoutManager)this.owner.getLayoutManager()).findFirstVisibleItemPosition();
        this.owner.updateSegment(firstVisiblePosition - SegRecyclerView.getSegmentOffset(this.owner));
    }
}
