package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * Cover flow gallery: the adapter's views stand side by side, one page width apart, the selected
 * one in the middle; the others are turned and made smaller the farther they are from it. A drag
 * scrolls the items, and on release the gallery settles on the nearest item (or the next one after
 * a fling) and tells its SelectionListener. Only the items in sight are children; the ones that
 * leave the sight go to the RecycleBin and come back as convert views of the adapter.
 */
public class CoverFlowBase extends ViewGroup {
    /** Rotation, in degrees, of an item one page or more away from the middle. */
    private static final float MAX_ROTATION = 45f;
    /** Scale of an item one page or more away from the middle. */
    private static final float MIN_SCALE = 0.75f;
    private static final int SCROLL_DURATION = 300;

    private BaseAdapter adapter;
    private int itemCount;
    private final RecycleBin recycleBin;
    private final ListChangeObserver dataObserver;
    private SelectionListener selectionListener;
    /** Width of one item's slot; 0 makes it the width of the gallery. */
    private int pageWidth;
    private int selectedPosition;
    /** Adapter position of the first child. */
    private int firstPosition;
    private boolean laidOut;

    private final Scroller scroller;
    /** Position that the running scroll ends on. */
    private int settlePosition = -1;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public CoverFlowBase(Context context) {
        super(context);
        this.recycleBin = new RecycleBin(this);
        this.dataObserver = new ListChangeObserver(this);
        this.scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.setChildrenDrawingOrderEnabled(true);
    }

    // ===== accessors for ListChangeObserver =====

    static void setItemCount(CoverFlowBase base, int count) {
        base.itemCount = count;
    }

    static BaseAdapter getAdapter(CoverFlowBase base) {
        return base.adapter;
    }

    /** Views are built again only once the gallery was laid out; before that onLayout builds them. */
    static boolean shouldRebuild(CoverFlowBase base) {
        return base.laidOut;
    }

    /** Hands every child to the recycle bin; the caller removes them. */
    static void recycleViews(CoverFlowBase base) {
        base.recycleBin.clear();
        for (int i = 0; i < base.getChildCount(); i++) {
            base.recycleBin.addScrapView(base.firstPosition + i, base.getChildAt(i));
        }
    }

    /** Stops any scroll and puts the selected item, kept within the items, in the middle. */
    static void resetScroll(CoverFlowBase base) {
        base.scroller.forceFinished(true);
        base.settlePosition = -1;
        base.selectedPosition = base.clampPosition(base.selectedPosition);
        base.scrollTo(base.scrollXFor(base.selectedPosition), 0);
    }

    static void layoutChildren(CoverFlowBase base) {
        base.fillViews();
        base.invalidate();
    }

    // ===== API =====

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }
        this.adapter = adapter;
        this.removeAllViewsInLayout();
        this.firstPosition = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataObserver);
            this.recycleBin.setAdapter(adapter);
            this.itemCount = adapter.getCount();
        } else {
            this.itemCount = 0;
        }
        resetScroll(this);
        this.requestLayout();
        this.invalidate();
    }

    public void setChildView(BaseAdapter adapter) {
        this.setAdapter(adapter);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /** Width, in pixels, of the slot of one item. */
    public void setPageWidthPx(int width) {
        this.pageWidth = width;
        this.requestLayout();
    }

    /** Brings the item at position to the middle, scrolling there when animate is set. */
    public void scrollToPosition(int position, boolean animate) {
        if (this.itemCount == 0) {
            return;
        }
        position = this.clampPosition(position);
        if (!this.laidOut || this.getWidth() == 0) {
            // onLayout puts it in the middle
            this.settle(position);
            return;
        }
        int target = this.scrollXFor(position);
        if (animate) {
            this.scroller.forceFinished(true);
            this.settlePosition = position;
            this.scroller.startScroll(this.getScrollX(), 0, target - this.getScrollX(), 0, SCROLL_DURATION);
            this.invalidate();
        } else {
            this.scroller.forceFinished(true);
            this.settlePosition = -1;
            this.scrollContent(target);
            this.settle(position);
        }
    }

    public void scrollToIndex(int index, boolean animate) {
        this.scrollToPosition(index, animate);
    }

    public void selectPosition(int position, boolean animate) {
        this.scrollToPosition(position, animate);
    }

    // ===== positions =====

    private int page() {
        int width = this.pageWidth > 0 ? this.pageWidth : this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        return Math.max(width, 1);
    }

    private int clampPosition(int position) {
        if (this.itemCount == 0) {
            return 0;
        }
        return Math.max(0, Math.min(position, this.itemCount - 1));
    }

    /** Scroll offset that puts the item at position in the middle. */
    private int scrollXFor(int position) {
        return position * this.page() - (this.getWidth() - this.page()) / 2;
    }

    /** Item nearest to the middle at the current scroll offset. */
    private int centerPosition() {
        int page = this.page();
        int offset = this.getScrollX() + (this.getWidth() - page) / 2;
        return this.clampPosition(Math.round(offset / (float) page));
    }

    private void settle(int position) {
        this.settlePosition = -1;
        if (position != this.selectedPosition) {
            this.selectedPosition = position;
            if (this.selectionListener != null && this.itemCount > 0) {
                this.selectionListener.onItemSelected(position);
            }
        }
    }

    private void scrollContent(int x) {
        int min = this.scrollXFor(0);
        int max = this.scrollXFor(Math.max(this.itemCount - 1, 0));
        this.scrollTo(Math.max(min, Math.min(x, max)), 0);
        this.fillViews();
        this.invalidate();
    }

    // ===== children =====

    /** Keeps as children exactly the items in sight, then places and turns them. */
    private void fillViews() {
        if (this.adapter == null || this.itemCount == 0 || this.getWidth() == 0) {
            while (this.getChildCount() > 0) {
                this.recycleChild(this.getChildCount() - 1);
            }
            return;
        }
        int page = this.page();
        int first = this.clampPosition((int) Math.floor(this.getScrollX() / (float) page) - 1);
        int last = this.clampPosition((this.getScrollX() + this.getWidth()) / page + 1);
        while (this.getChildCount() > 0 && this.firstPosition < first) {
            this.recycleChild(0);
            this.firstPosition++;
        }
        while (this.getChildCount() > 0 && this.firstPosition + this.getChildCount() - 1 > last) {
            this.recycleChild(this.getChildCount() - 1);
        }
        if (this.getChildCount() == 0) {
            this.firstPosition = first;
        }
        while (this.firstPosition > first) {
            this.firstPosition--;
            this.addItemView(this.firstPosition, 0);
        }
        while (this.firstPosition + this.getChildCount() <= last) {
            this.addItemView(this.firstPosition + this.getChildCount(), -1);
        }
        this.positionChildren();
    }

    private void recycleChild(int index) {
        View child = this.getChildAt(index);
        this.recycleBin.addScrapView(this.firstPosition + index, child);
        this.removeViewInLayout(child);
    }

    private void addItemView(int position, int index) {
        View child = this.adapter.getView(position, this.recycleBin.getScrapView(position), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = this.generateDefaultLayoutParams();
        }
        this.addViewInLayout(child, index, params, true);
        this.measureItem(child);
    }

    private void measureItem(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int height = Math.max(this.getHeight() - this.getPaddingTop() - this.getPaddingBottom(), 0);
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(this.page(), MeasureSpec.EXACTLY), 0, params.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, params.height);
        child.measure(widthSpec, heightSpec);
    }

    private void positionChildren() {
        int page = this.page();
        int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        float middle = this.getScrollX() + this.getWidth() / 2f;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            int width = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int left = (this.firstPosition + i) * page + (page - width) / 2;
            int top = this.getPaddingTop() + (height - childHeight) / 2;
            child.layout(left, top, left + width, top + childHeight);
            // -1 for an item a page or more left of the middle, 1 for one right of it
            float offset = ((this.firstPosition + i) * page + page / 2f - middle) / page;
            offset = Math.max(-1f, Math.min(offset, 1f));
            float scale = 1f - (1f - MIN_SCALE) * Math.abs(offset);
            child.setRotationY(-offset * MAX_ROTATION);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /** The item in the middle is drawn last, over its neighbours; the farthest ones first. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int center = this.centerPosition() - this.firstPosition;
        if (center < 0 || center >= childCount) {
            return i;
        }
        if (i < center) {
            return i;
        }
        if (i == childCount - 1) {
            return center;
        }
        return childCount - 1 - (i - center);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int tallest = 0;
            for (int i = 0; i < this.getChildCount(); i++) {
                tallest = Math.max(tallest, this.getChildAt(i).getMeasuredHeight());
            }
            tallest = Math.max(tallest + this.getPaddingTop() + this.getPaddingBottom(), this.getSuggestedMinimumHeight());
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
        }
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.laidOut = true;
        if (this.scroller.isFinished() && !this.dragging) {
            this.selectedPosition = this.clampPosition(this.selectedPosition);
            this.scrollTo(this.scrollXFor(this.selectedPosition), 0);
        }
        if (changed) {
            for (int i = 0; i < this.getChildCount(); i++) {
                this.measureItem(this.getChildAt(i));
            }
        }
        this.fillViews();
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            this.scrollContent(this.scroller.getCurrX());
            if (this.scroller.isFinished()) {
                if (this.settlePosition >= 0) {
                    this.settle(this.settlePosition);
                }
            } else {
                this.postInvalidateOnAnimation();
            }
        }
    }

    // ===== touch =====

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.lastX = this.downX;
                // a gallery still moving is caught by the touch
                this.dragging = !this.scroller.isFinished();
                if (this.dragging) {
                    this.scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.dragging && Math.abs(event.getX() - this.downX) > this.touchSlop) {
                    this.startDrag(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.dragging) {
                    this.dragging = false;
                    this.scrollToPosition(this.centerPosition(), true);
                }
                break;
        }
        return this.dragging;
    }

    private void startDrag(float x) {
        this.dragging = true;
        this.lastX = x;
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.adapter == null || this.itemCount == 0) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.lastX = x;
                if (!this.scroller.isFinished()) {
                    this.scroller.forceFinished(true);
                    this.dragging = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!this.dragging && Math.abs(x - this.downX) > this.touchSlop) {
                    this.startDrag(x);
                }
                if (this.dragging) {
                    this.scrollContent(this.getScrollX() + (int) (this.lastX - x));
                    this.lastX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (this.dragging) {
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    float velocity = this.velocityTracker.getXVelocity();
                    int page = this.page();
                    float exact = (this.getScrollX() + (this.getWidth() - page) / 2f) / page;
                    int target;
                    if (velocity < -this.minFlingVelocity) {
                        target = (int) Math.ceil(exact);
                    } else if (velocity > this.minFlingVelocity) {
                        target = (int) Math.floor(exact);
                    } else {
                        target = Math.round(exact);
                    }
                    this.scrollToPosition(target, true);
                } else {
                    int position = this.positionAt(x);
                    if (position >= 0) {
                        this.scrollToPosition(position, true);
                        if (this.selectionListener != null) {
                            this.selectionListener.onScrollChanged(position);
                        }
                    }
                }
                this.endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (this.dragging) {
                    this.scrollToPosition(this.centerPosition(), true);
                }
                this.endTouch();
                return true;
        }
        return true;
    }

    private void endTouch() {
        this.dragging = false;
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /** Adapter position of the child under x (a view coordinate), or -1. */
    private int positionAt(float x) {
        float contentX = x + this.getScrollX();
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            View child = this.getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                return this.firstPosition + i;
            }
        }
        return -1;
    }

    /** Ends a running scroll where it was going. */
    public void close() {
        this.scroller.forceFinished(true);
        if (this.settlePosition >= 0) {
            this.scrollContent(this.scrollXFor(this.settlePosition));
            this.settle(this.settlePosition);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.close();
        if (this.selectionListener != null) {
            this.selectionListener.onClose();
        }
    }
}
