// Stand-in for androidx.recyclerview.widget.RecyclerView: a ViewGroup that shows its Adapter's items
// as children, created and recycled through a Recycler and placed by its LayoutManager. Layout is
// plain: no pre-layout pass; the ItemAnimator is given only the items inserted since the last
// layout; touch drags scroll through the LayoutManager (no fling).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final Recycler recycler = new Recycler();
    private final State state = new State();
    private final ArrayList<ItemDecoration> itemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final Rect tempRect = new Rect();
    private Adapter adapter;
    private LayoutManager layout;
    private ItemAnimator itemAnimator;
    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        if (layout != null) {
            layout.removeAndRecycleAllViews(recycler);
        }
        recycler.clear();
        recycler.pool.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.removeAndRecycleAllViews(recycler);
            this.layout.recyclerView = null;
        }
        recycler.clear();
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
            if (isAttachedToWindow()) {
                layout.onAttachedToWindow(this);
            }
        }
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layout != null) {
            layout.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setItemAnimator(ItemAnimator animator) {
        if (itemAnimator != null) {
            itemAnimator.endAnimations();
        }
        itemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public RecycledViewPool getRecycledViewPool() {
        return recycler.pool;
    }

    public void addItemDecoration(ItemDecoration decor) {
        if (itemDecorations.isEmpty()) {
            setWillNotDraw(false);
        }
        itemDecorations.add(decor);
        markItemDecorInsetsDirty();
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).viewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null && !holder.removed && holder.getAdapterPosition() == position) {
                return holder;
            }
        }
        return null;
    }

    public void scrollToPosition(int position) {
        if (layout != null) {
            layout.scrollToPosition(position);
        }
    }

    /** Moves to the position in one step, reporting SETTLING and then IDLE to the scroll listeners. */
    public void smoothScrollToPosition(int position) {
        if (layout == null) {
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        layout.scrollToPosition(position);
        if (isLaidOut()) {
            dispatchLayout();
        }
        post(() -> {
            dispatchOnScrolled(0, 0);
            setScrollState(SCROLL_STATE_IDLE);
        });
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // like the library: the content moves through scrollBy and the LayoutManager only
    }

    public void offsetChildrenVertical(int dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(dy);
        }
    }

    public void offsetChildrenHorizontal(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    boolean scrollByInternal(int x, int y) {
        if (layout == null || adapter == null) {
            return false;
        }
        int consumedX = x != 0 && layout.canScrollHorizontally() ? layout.scrollHorizontallyBy(x, recycler, state) : 0;
        int consumedY = y != 0 && layout.canScrollVertically() ? layout.scrollVerticallyBy(y, recycler, state) : 0;
        recycler.recycleScrap();
        if (consumedX != 0 || consumedY != 0) {
            dispatchOnScrolled(consumedX, consumedY);
            invalidate();
        }
        return consumedX != 0 || consumedY != 0;
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX() - dx, getScrollY() - dy);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            defaultOnMeasure(widthSpec, heightSpec);
            return;
        }
        state.itemCount = adapter != null ? adapter.getItemCount() : 0;
        layout.onMeasure(recycler, state, widthSpec, heightSpec);
        boolean exact = MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY;
        if (!layout.isAutoMeasureEnabled() || exact || adapter == null) {
            return;
        }
        // auto-measure: lay the items out within the specs and wrap them
        layout.setMeasureSpecs(widthSpec, heightSpec);
        layout.onLayoutChildren(recycler, state);
        recycler.recycleScrap();
        layout.setMeasuredDimensionFromChildren(widthSpec, heightSpec);
    }

    void defaultOnMeasure(int widthSpec, int heightSpec) {
        int width = LayoutManager.chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        int height = LayoutManager.chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), getMinimumHeight());
        setMeasuredDimension(width, height);
    }

    void setMeasuredDimensionFromLayout(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        dispatchLayout();
    }

    void dispatchLayout() {
        if (adapter == null || layout == null) {
            return;
        }
        layout.setMeasureSpecs(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        state.itemCount = adapter.getItemCount();
        layout.onLayoutChildren(recycler, state);
        recycler.recycleScrap();
        layout.onLayoutCompleted(state);
        animateInsertedItems();
    }

    private void animateInsertedItems() {
        boolean pending = false;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null && holder.inserted) {
                holder.inserted = false;
                if (itemAnimator != null) {
                    pending |= itemAnimator.animateAppearance(holder);
                }
            }
        }
        if (pending) {
            itemAnimator.runPendingAnimations();
        }
    }

    Rect getItemDecorInsetsForChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (!lp.mInsetsDirty) {
            return lp.mDecorInsets;
        }
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        for (ItemDecoration decoration : itemDecorations) {
            tempRect.set(0, 0, 0, 0);
            decoration.getItemOffsets(tempRect, child, this, state);
            insets.left += tempRect.left;
            insets.top += tempRect.top;
            insets.right += tempRect.right;
            insets.bottom += tempRect.bottom;
        }
        lp.mInsetsDirty = false;
        return insets;
    }

    private void markItemDecorInsetsDirty() {
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).mInsetsDirty = true;
        }
        recycler.markInsetsDirty();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : itemDecorations) {
            decoration.onDraw(c, this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastTouchX = e.getX();
                downY = lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && beyondSlop(e)) {
                    lastTouchX = e.getX();
                    lastTouchY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layout == null || !(layout.canScrollHorizontally() || layout.canScrollVertically())) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastTouchX = e.getX();
                downY = lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && beyondSlop(e)) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int dx = layout.canScrollHorizontally() ? (int) (lastTouchX - e.getX()) : 0;
                    int dy = layout.canScrollVertically() ? (int) (lastTouchY - e.getY()) : 0;
                    lastTouchX = e.getX();
                    lastTouchY = e.getY();
                    scrollByInternal(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    private boolean beyondSlop(MotionEvent e) {
        return (layout.canScrollHorizontally() && Math.abs(e.getX() - downX) > touchSlop)
                || (layout.canScrollVertically() && Math.abs(e.getY() - downY) > touchSlop);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ViewHolder holder = getChildViewHolder(child);
        if (adapter != null && holder != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        ViewHolder holder = getChildViewHolder(child);
        if (adapter != null && holder != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return layout != null ? layout.generateDefaultLayoutParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    void detachChild(int index) {
        detachViewFromParent(index);
    }

    void attachChild(View child, int index) {
        attachViewToParent(child, index, child.getLayoutParams());
    }

    void removeDetachedChild(View child) {
        removeDetachedView(child, false);
    }

    // adapter notifications: positions of the known holders follow the change, then a new layout runs
    void onAdapterChanged() {
        for (ViewHolder holder : knownHolders()) {
            holder.invalid = true;
        }
        markItemDecorInsetsDirty();
        requestLayout();
    }

    void onItemRangeChanged(int start, int count, Object payload) {
        for (ViewHolder holder : knownHolders()) {
            if (holder.position >= start && holder.position < start + count) {
                holder.needsBind = true;
            }
        }
        if (layout != null) {
            layout.onItemsUpdated(this, start, count, payload);
        }
        requestLayout();
    }

    void onItemRangeInserted(int start, int count) {
        for (ViewHolder holder : knownHolders()) {
            if (holder.position >= start) {
                holder.offsetPosition(count);
            }
        }
        recycler.insertedStart = Math.min(recycler.insertedStart, start);
        recycler.insertedEnd = Math.max(recycler.insertedEnd, start + count);
        markItemDecorInsetsDirty();
        if (layout != null) {
            layout.onItemsAdded(this, start, count);
        }
        requestLayout();
    }

    void onItemRangeRemoved(int start, int count) {
        for (ViewHolder holder : knownHolders()) {
            if (holder.position >= start + count) {
                holder.offsetPosition(-count);
            } else if (holder.position >= start) {
                holder.removed = true;
                holder.oldPosition = holder.position;
                holder.position = NO_POSITION;
            }
        }
        markItemDecorInsetsDirty();
        if (layout != null) {
            layout.onItemsRemoved(this, start, count);
        }
        requestLayout();
    }

    void onItemRangeMoved(int from, int to) {
        for (ViewHolder holder : knownHolders()) {
            if (holder.position == from) {
                holder.oldPosition = from;
                holder.position = to;
            } else if (from < to && holder.position > from && holder.position <= to) {
                holder.offsetPosition(-1);
            } else if (from > to && holder.position >= to && holder.position < from) {
                holder.offsetPosition(1);
            }
        }
        markItemDecorInsetsDirty();
        if (layout != null) {
            layout.onItemsMoved(this, from, to, 1);
        }
        requestLayout();
    }

    private List<ViewHolder> knownHolders() {
        ArrayList<ViewHolder> holders = new ArrayList<>(recycler.scrap);
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null && !holders.contains(holder)) {
                holders.add(holder);
            }
        }
        return holders;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.onAdapterChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.onItemRangeChanged(positionStart, itemCount, null);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.onItemRangeMoved(fromPosition, toPosition);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int oldPosition = NO_POSITION;
        int itemViewType;
        boolean needsBind = true;
        boolean invalid;
        boolean removed;
        boolean inserted;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return removed || invalid ? NO_POSITION : position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getOldPosition() {
            return oldPosition;
        }

        void offsetPosition(int offset) {
            oldPosition = position;
            position += offset;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder viewHolder;
        final Rect mDecorInsets = new Rect();
        boolean mInsetsDirty = true;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getViewLayoutPosition() {
            return viewHolder.getLayoutPosition();
        }

        public boolean isItemRemoved() {
            return viewHolder.removed;
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }

        /** This stand-in runs no pre-layout pass. */
        public boolean isPreLayout() {
            return false;
        }
    }

    public static class RecycledViewPool {
        private final SparseArray<ArrayList<ViewHolder>> scrapHeaps = new SparseArray<>();

        public void clear() {
            scrapHeaps.clear();
        }

        ViewHolder getRecycledView(int viewType) {
            ArrayList<ViewHolder> heap = scrapHeaps.get(viewType);
            return heap == null || heap.isEmpty() ? null : heap.remove(heap.size() - 1);
        }

        void putRecycledView(ViewHolder holder) {
            ArrayList<ViewHolder> heap = scrapHeaps.get(holder.itemViewType);
            if (heap == null) {
                heap = new ArrayList<>();
                scrapHeaps.put(holder.itemViewType, heap);
            }
            heap.add(holder);
        }
    }

    /** Hands out item views: detached ones of the same position first, then recycled ones, then new ones. */
    public final class Recycler {
        final ArrayList<ViewHolder> scrap = new ArrayList<>();
        final RecycledViewPool pool = new RecycledViewPool();
        int insertedStart = Integer.MAX_VALUE;
        int insertedEnd = Integer.MIN_VALUE;

        public View getViewForPosition(int position) {
            if (position < 0 || position >= adapter.getItemCount()) {
                throw new IndexOutOfBoundsException("Invalid item position " + position + ". Item count:" + adapter.getItemCount());
            }
            int type = adapter.getItemViewType(position);
            ViewHolder holder = null;
            for (ViewHolder candidate : scrap) {
                if (!candidate.removed && candidate.position == position && candidate.itemViewType == type) {
                    holder = candidate;
                    break;
                }
            }
            if (holder != null) {
                scrap.remove(holder);
            } else {
                holder = pool.getRecycledView(type);
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(RecyclerView.this, type);
                    holder.itemViewType = type;
                }
                holder.needsBind = true;
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LayoutParams rvLayoutParams;
            if (lp == null) {
                rvLayoutParams = (LayoutParams) generateDefaultLayoutParams();
            } else if (!(lp instanceof LayoutParams)) {
                rvLayoutParams = (LayoutParams) generateLayoutParams(lp);
            } else {
                rvLayoutParams = (LayoutParams) lp;
            }
            rvLayoutParams.viewHolder = holder;
            holder.itemView.setLayoutParams(rvLayoutParams);
            if (holder.needsBind || holder.invalid || holder.position != position) {
                holder.oldPosition = holder.position;
                holder.position = position;
                holder.removed = false;
                holder.needsBind = false;
                holder.invalid = false;
                holder.inserted = position >= insertedStart && position < insertedEnd;
                rvLayoutParams.mInsetsDirty = true;
                adapter.onBindViewHolder(holder, position);
            }
            return holder.itemView;
        }

        public void recycleView(View view) {
            ViewHolder holder = getChildViewHolder(view);
            if (holder == null) {
                return;
            }
            if (indexOfChild(view) >= 0) {
                removeView(view);
            } else if (scrap.remove(holder)) {
                removeDetachedChild(view);
            }
            recycleHolder(holder);
        }

        public void clear() {
            for (ViewHolder holder : new ArrayList<>(scrap)) {
                removeDetachedChild(holder.itemView);
                recycleHolder(holder);
            }
            scrap.clear();
        }

        void scrapView(View view) {
            scrap.add(getChildViewHolder(view));
        }

        boolean isScrap(View view) {
            return scrap.contains(getChildViewHolder(view));
        }

        void unscrap(View view) {
            scrap.remove(getChildViewHolder(view));
        }

        void recycleScrap() {
            clear();
            insertedStart = Integer.MAX_VALUE;
            insertedEnd = Integer.MIN_VALUE;
        }

        void markInsetsDirty() {
            for (ViewHolder holder : scrap) {
                ((LayoutParams) holder.itemView.getLayoutParams()).mInsetsDirty = true;
            }
        }

        private void recycleHolder(ViewHolder holder) {
            if (adapter != null) {
                adapter.onViewRecycled(holder);
            }
            holder.needsBind = true;
            holder.removed = false;
            holder.inserted = false;
            holder.position = NO_POSITION;
            holder.oldPosition = NO_POSITION;
            pool.putRecycledView(holder);
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        private int width;
        private int height;
        private int widthMode;
        private int heightMode;

        public abstract LayoutParams generateDefaultLayoutParams();

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        public void onLayoutCompleted(State state) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public void scrollToPosition(int position) {
        }

        public boolean supportsPredictiveItemAnimations() {
            return false;
        }

        /** Whether the RecyclerView wraps the laid-out children when its size is not exact. */
        public boolean isAutoMeasureEnabled() {
            return false;
        }

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            recyclerView.defaultOnMeasure(widthSpec, heightSpec);
        }

        public void setMeasuredDimension(int widthSize, int heightSize) {
            recyclerView.setMeasuredDimensionFromLayout(widthSize, heightSize);
        }

        public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        }

        public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        }

        public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        }

        public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
            onItemsUpdated(recyclerView, positionStart, itemCount);
        }

        public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        }

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }

        void setMeasureSpecs(int widthSpec, int heightSpec) {
            width = View.MeasureSpec.getSize(widthSpec);
            widthMode = View.MeasureSpec.getMode(widthSpec);
            height = View.MeasureSpec.getSize(heightSpec);
            heightMode = View.MeasureSpec.getMode(heightSpec);
        }

        void setMeasuredDimensionFromChildren(int widthSpec, int heightSpec) {
            int count = getChildCount();
            if (count == 0) {
                recyclerView.defaultOnMeasure(widthSpec, heightSpec);
                return;
            }
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                minX = Math.min(minX, getDecoratedLeft(child));
                maxX = Math.max(maxX, getDecoratedRight(child));
                minY = Math.min(minY, getDecoratedTop(child));
                maxY = Math.max(maxY, getDecoratedBottom(child));
            }
            int widthWanted = maxX - minX + getPaddingLeft() + getPaddingRight();
            int heightWanted = maxY - minY + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(chooseSize(widthSpec, widthWanted, recyclerView.getMinimumWidth()),
                    chooseSize(heightSpec, heightWanted, recyclerView.getMinimumHeight()));
        }

        static int chooseSize(int spec, int desired, int min) {
            int mode = View.MeasureSpec.getMode(spec);
            int size = View.MeasureSpec.getSize(spec);
            switch (mode) {
                case View.MeasureSpec.EXACTLY:
                    return size;
                case View.MeasureSpec.AT_MOST:
                    return Math.min(size, Math.max(desired, min));
                default:
                    return Math.max(desired, min);
            }
        }

        public static int getChildMeasureSpec(int parentSize, int parentMode, int padding, int childDimension, boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            int resultSize = 0;
            int resultMode = View.MeasureSpec.UNSPECIFIED;
            if (childDimension >= 0) {
                resultSize = childDimension;
                resultMode = View.MeasureSpec.EXACTLY;
            } else if (canScroll) {
                if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && parentMode != View.MeasureSpec.UNSPECIFIED) {
                    resultSize = size;
                    resultMode = parentMode;
                }
            } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                resultSize = size;
                resultMode = parentMode;
            } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
                resultSize = size;
                resultMode = parentMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST;
            }
            return View.MeasureSpec.makeMeasureSpec(resultSize, resultMode);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        int getWidthMode() {
            return widthMode;
        }

        int getHeightMode() {
            return heightMode;
        }

        public int getPaddingLeft() {
            return recyclerView != null ? recyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingTop() {
            return recyclerView != null ? recyclerView.getPaddingTop() : 0;
        }

        public int getPaddingRight() {
            return recyclerView != null ? recyclerView.getPaddingRight() : 0;
        }

        public int getPaddingBottom() {
            return recyclerView != null ? recyclerView.getPaddingBottom() : 0;
        }

        public int getItemCount() {
            Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
            return adapter != null ? adapter.getItemCount() : 0;
        }

        public int getChildCount() {
            return recyclerView != null ? recyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return recyclerView != null ? recyclerView.getChildAt(index) : null;
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder != null && !holder.removed && holder.getLayoutPosition() == position) {
                    return child;
                }
            }
            return null;
        }

        public void addView(View child) {
            addView(child, -1);
        }

        public void addView(View child, int index) {
            if (recyclerView.recycler.isScrap(child)) {
                recyclerView.recycler.unscrap(child);
                recyclerView.attachChild(child, index < 0 ? recyclerView.getChildCount() : index);
            } else if (child.getParent() == recyclerView) {
                int current = recyclerView.indexOfChild(child);
                int target = index < 0 ? recyclerView.getChildCount() - 1 : index;
                if (current != target) {
                    recyclerView.detachChild(current);
                    recyclerView.attachChild(child, target);
                }
            } else {
                recyclerView.addView(child, index);
            }
        }

        public void removeAllViews() {
            recyclerView.removeAllViews();
        }

        public void detachAndScrapAttachedViews(Recycler recycler) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                recyclerView.detachChild(i);
                recycler.scrapView(child);
            }
        }

        public void removeAndRecycleAllViews(Recycler recycler) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        }

        public void removeAndRecycleViewAt(int index, Recycler recycler) {
            removeAndRecycleView(getChildAt(index), recycler);
        }

        public void removeAndRecycleView(View child, Recycler recycler) {
            recyclerView.removeView(child);
            recycler.recycleView(child);
        }

        public void offsetChildrenHorizontal(int dx) {
            recyclerView.offsetChildrenHorizontal(dx);
        }

        public void offsetChildrenVertical(int dy) {
            recyclerView.offsetChildrenVertical(dy);
        }

        public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = recyclerView.getItemDecorInsetsForChild(child);
            widthUsed += insets.left + insets.right;
            heightUsed += insets.top + insets.bottom;
            int widthSpec = getChildMeasureSpec(width, widthMode,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width, canScrollHorizontally());
            int heightSpec = getChildMeasureSpec(height, heightMode,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height, canScrollVertically());
            child.measure(widthSpec, heightSpec);
        }

        public void layoutDecorated(View child, int left, int top, int right, int bottom) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            child.layout(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom);
        }

        public void calculateItemDecorationsForChild(View child, Rect outRect) {
            outRect.set(recyclerView.getItemDecorInsetsForChild(child));
        }

        public int getDecoratedMeasuredWidth(View child) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredWidth() + insets.left + insets.right;
        }

        public int getDecoratedMeasuredHeight(View child) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredHeight() + insets.top + insets.bottom;
        }

        public int getDecoratedLeft(View child) {
            return child.getLeft() - getLeftDecorationWidth(child);
        }

        public int getDecoratedTop(View child) {
            return child.getTop() - getTopDecorationHeight(child);
        }

        public int getDecoratedRight(View child) {
            return child.getRight() + getRightDecorationWidth(child);
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom() + getBottomDecorationHeight(child);
        }

        public int getLeftDecorationWidth(View child) {
            return ((LayoutParams) child.getLayoutParams()).mDecorInsets.left;
        }

        public int getTopDecorationHeight(View child) {
            return ((LayoutParams) child.getLayoutParams()).mDecorInsets.top;
        }

        public int getRightDecorationWidth(View child) {
            return ((LayoutParams) child.getLayoutParams()).mDecorInsets.right;
        }

        public int getBottomDecorationHeight(View child) {
            return ((LayoutParams) child.getLayoutParams()).mDecorInsets.bottom;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemAnimator {
        public abstract void runPendingAnimations();

        public abstract void endAnimation(ViewHolder item);

        public abstract void endAnimations();

        public abstract boolean isRunning();

        public long getRemoveDuration() {
            return 120;
        }

        public long getMoveDuration() {
            return 250;
        }

        /** Called by the RecyclerView for an item inserted since the last layout; true when an animation was queued. */
        boolean animateAppearance(ViewHolder holder) {
            return false;
        }

        public final void dispatchAnimationsFinished() {
            // the library tells the isRunning(listener) callers here; this stand-in has none
        }
    }
}
