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
    public void onScrollStateChanged(RecyclerView recyclerView, int n) {
        super.onScrollStateChanged(recyclerView, n);
        this.scrollState = n;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int n, int n2) {
        super.onScrolled(recyclerView, n, n2);
        int n3 = ((LinearLayoutManager)this.owner.getLayoutManager()).findFirstVisibleItemPosition();
        this.owner.updateSegment(n3 - SegRecyclerView.getSegmentOffset(this.owner));
    }
}
