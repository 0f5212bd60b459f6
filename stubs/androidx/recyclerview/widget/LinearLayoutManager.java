// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: stacks the items one after another
// (top to bottom, or left to right when HORIZONTAL), from an anchor item that stays in place across
// layouts, and scrolls by moving the children and filling in the items that come into view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    private int orientation = RecyclerView.VERTICAL;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int pendingOffset;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != this.orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    private boolean vertical() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return !vertical();
    }

    @Override
    public boolean canScrollVertically() {
        return vertical();
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        int anchor = 0;
        int anchorOffset = 0;
        if (pendingPosition != RecyclerView.NO_POSITION) {
            anchor = pendingPosition;
            anchorOffset = pendingOffset;
        } else if (getChildCount() > 0) {
            View first = firstKeptChild();
            if (first != null) {
                anchor = getPosition(first);
                anchorOffset = start(first) - startLimit();
            }
        }
        anchor = Math.max(0, Math.min(anchor, count - 1));
        detachAndScrapAttachedViews(recycler);

        int end = startLimit() + anchorOffset;
        int position = anchor;
        do {
            end += appendItem(recycler, position++, end, false);
        } while (position < count && end < endLimit());
        if (end < endLimit()) {
            // the last item ends before the end: move everything towards the end
            int shift = endLimit() - end;
            offsetChildren(shift);
        }
        fillTowardsStart(recycler);
        View first = getChildAt(0);
        if (start(first) > startLimit()) {
            // too few items to fill the space: they start at the start
            offsetChildren(startLimit() - start(first));
            fillTowardsEnd(recycler, count);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        pendingPosition = RecyclerView.NO_POSITION;
        pendingOffset = 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return vertical() ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return vertical() ? 0 : scrollBy(dx, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int consumed;
        if (delta > 0) {
            View last = getChildAt(getChildCount() - 1);
            int position = getPosition(last) + 1;
            int end = end(last);
            while (end - delta < endLimit() && position < state.getItemCount()) {
                end += appendItem(recycler, position++, end, false);
            }
            consumed = Math.max(0, Math.min(delta, end - endLimit()));
        } else {
            View first = getChildAt(0);
            int position = getPosition(first) - 1;
            int start = start(first);
            while (start - delta > startLimit() && position >= 0) {
                start -= appendItem(recycler, position--, start, true);
            }
            consumed = Math.min(0, Math.max(delta, start - startLimit()));
        }
        offsetChildren(-consumed);
        recycleOutOfBounds(recycler);
        return consumed;
    }

    public int findFirstVisibleItemPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (end(child) > startLimit() && start(child) < endLimit()) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findFirstCompletelyVisibleItemPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (start(child) >= startLimit() && end(child) <= endLimit()) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (end(child) > startLimit() && start(child) < endLimit()) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private View firstKeptChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((RecyclerView.LayoutParams) child.getLayoutParams()).isItemRemoved()) {
                return child;
            }
        }
        return null;
    }

    private void fillTowardsStart(RecyclerView.Recycler recycler) {
        View first = getChildAt(0);
        int position = getPosition(first) - 1;
        int start = start(first);
        while (position >= 0 && start > startLimit()) {
            start -= appendItem(recycler, position--, start, true);
        }
    }

    private void fillTowardsEnd(RecyclerView.Recycler recycler, int count) {
        View last = getChildAt(getChildCount() - 1);
        int position = getPosition(last) + 1;
        int end = end(last);
        while (position < count && end < endLimit()) {
            end += appendItem(recycler, position++, end, false);
        }
    }

    /** Lays out the item at the edge (its end at edge when before, else its start) and returns its size. */
    private int appendItem(RecyclerView.Recycler recycler, int position, int edge, boolean before) {
        View view = recycler.getViewForPosition(position);
        addView(view, before ? 0 : -1);
        measureChildWithMargins(view, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (vertical()) {
            int size = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            int top = before ? edge - size : edge;
            int left = getPaddingLeft() + lp.leftMargin;
            layoutDecorated(view, left, top + lp.topMargin, left + getDecoratedMeasuredWidth(view), top + size - lp.bottomMargin);
            return size;
        }
        int size = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
        int left = before ? edge - size : edge;
        int top = getPaddingTop() + lp.topMargin;
        layoutDecorated(view, left + lp.leftMargin, top, left + size - lp.rightMargin, top + getDecoratedMeasuredHeight(view));
        return size;
    }

    private void recycleOutOfBounds(RecyclerView.Recycler recycler) {
        for (int i = getChildCount() - 1; i >= 0 && getChildCount() > 1; i--) {
            View child = getChildAt(i);
            if (end(child) < startLimit() || start(child) > endLimit()) {
                removeAndRecycleView(child, recycler);
            }
        }
    }

    private void offsetChildren(int delta) {
        if (vertical()) {
            offsetChildrenVertical(delta);
        } else {
            offsetChildrenHorizontal(delta);
        }
    }

    private int start(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return vertical() ? getDecoratedTop(child) - lp.topMargin : getDecoratedLeft(child) - lp.leftMargin;
    }

    private int end(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return vertical() ? getDecoratedBottom(child) + lp.bottomMargin : getDecoratedRight(child) + lp.rightMargin;
    }

    private int startLimit() {
        return vertical() ? getPaddingTop() : getPaddingLeft();
    }

    private int endLimit() {
        if ((vertical() ? getHeightMode() : getWidthMode()) == View.MeasureSpec.UNSPECIFIED) {
            return Integer.MAX_VALUE; // measuring with no bound: every item is laid out
        }
        return vertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }
}
