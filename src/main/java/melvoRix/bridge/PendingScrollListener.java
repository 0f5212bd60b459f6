package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

class PendingScrollListener extends RecyclerView.OnScrollListener {
    final ScrollToItemTask2 task;
    final SegRecyclerView segView;
    final int position;    

    PendingScrollListener(ScrollToItemTask2 task, SegRecyclerView segRecyclerView, int position) {
        this.task = task;
        this.segView = segRecyclerView;
        this.position = position;
    }

    private Object handleScroll(int n, Object ... objectArray) {
        if (n % (LazyKeyHolder.getKey() ^ 0x318826D3) != 2) return null;
        RecyclerView recyclerView = (RecyclerView)objectArray[0];
        int n2 = (Integer)objectArray[1];
        synchronized (WidgetBridge.getLock()) {
            if (n2 == 0) {
                this.task.result[0] = ((ItemViewHolder)this.segView.findViewHolderForAdapterPosition(this.position)).clickListener;
                recyclerView.removeOnScrollListener(this);
                WidgetBridge.getLock().notify();
            }
            return null;
        }
    }

    public Object dispatch(int n, Object ... objectArray) {
        return this.handleScroll(n, objectArray);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int n) {
        this.handleScroll(97947, recyclerView, n);
    }
}
