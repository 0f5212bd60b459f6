/*
 * Lays out a RecyclerView's items as free-placed rectangles and scrolls them on one or both axes.
 * Each item's rect is cached per adapter position, and only rects that intersect the visible rect
 * get an attached view. onLayoutChildren builds or updates the cache through the flex algorithm,
 * computes the scroll ranges and clamps the offsets. The scroll methods, setRange and
 * scrollToPosition shift the attached children and then call relayoutVisibleItems, which attaches
 * newly visible items and recycles hidden ones. Insert and remove notifications (offsetBy,
 * setBounds) renumber the cache, and scroll positions crossing configured edges are reported to a
 * ProgressListener.
 */
package melvoRix.bridge;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class FlexLayoutManager extends BaseLayoutManager implements ContainerView {

    /**
     * Set through bindScrollState and called from onItemClicked with the clicked item's adapter
     * position and widget.
     */
    private ResultCallback2 clickListener;

    @Override
    public long getDefaultSize() {
        return defaultSize;
    }

    @Override
    public boolean isRunning() {
        // In modes 1 and 2 this reports whether the vertical offset is 0; in mode 3 it reports the
        // horizontal offset.
        return isAtOrigin();
    }

    @Override
    public boolean isPaused() {
        return isAtEndOfMode();
    }

    @Override
    public int getDividerSize() {
        return 0;
    }

    @Override
    public int getSpacing() {
        return 0;
    }

    @Override
    public int getOffset() {
        return 3;
    }

    @Override
    public int getCount() {
        // Returns the current vertical scroll offset in pixels.
        return offsetY;
    }

    @Override
    public int getCurrentIndex() {
        // Returns the current horizontal scroll offset in pixels.
        return offsetX;
    }

    @Override
    public boolean isDirty() {
        return isAtOriginStrict();
    }

    @Override
    public boolean isAnimating() {
        return isAtEndOfHorizontalMode();
    }

    public static final String TAG = "KonyFlexLayoutManager";

    private StickyRecyclerView host;
    private FlexAlgorithm flexHelper;
    private long defaultSize = SizeUnits.defaultUnit;
    /**
     * Viewport in the manager's own coordinates, with its origin at 0,0; a cached rect is shown
     * only while it intersects this rect.
     */
    private Rect visibleRect;
    /**
     * Receives onProgressStart when scrolling forward reaches the max edge and onProgressUpdate
     * when scrolling back reaches the min edge.
     */
    private ProgressListener edgeListener;


    public int getLayoutMode() {
        return layoutMode;
    }

    // 1 scrolls both ways, 2 only vertically, 3 only horizontally
    int layoutMode = 1;

    /**
     * Set on each scroll to forwardDirection for a positive delta and reverseDirection otherwise.
     */
    int direction;
    int reverseDirection = 0;
    int forwardDirection = 1;
    /**
     * Adapter positions whose rect is cached in itemRects but which have no attached view;
     * moveItems attaches them once they intersect visibleRect.
     */
    ArrayList<Integer> offScreenPositions;

    /**
     * Maps adapter position to a Rect in current view coordinates, so every scroll must shift
     * these rects by the same amount as the children.
     */
    SparseArray itemRects;

    /**
     * Kept from the last onLayoutChildren so that setRange, scrollToPosition and setBounds, which
     * receive none, can still attach and recycle views.
     */
    RecyclerView.Recycler recycler;
    RecyclerView.State lastState = null;

    /**
     * Two values, total content width and height in pixels, from the flex algorithm; raised to at
     * least the viewport size in onLayoutChildren.
     */
    int[] contentSize;

    /**
     * Set when setRange arrives before layout completes; the next onLayoutChildren then takes
     * pendingX and pendingY as its offsets.
     */
    boolean pendingScroll = false;

    /**
     * Set by offsetBy so that the next layout updates the cache from changeStart and changeCount
     * instead of rebuilding it.
     */
    boolean needsRecalc;
    /**
     * Set by stop so that the next offsetBy call is ignored once.
     */
    boolean skipNextLayout = false;

    int changeStart;
    int changeCount;

    /**
     * Axis passed to the edge listener: 0 for horizontal scrolls, 1 for vertical ones.
     */
    int scrollAxis = 1;

    /**
     * -1 means unset; the fixed size is used only when both width and height are set.
     */
    private int fixedWidth = -1, fixedHeight = -1;


    /**
     * Scroll offsets in pixels, kept within 0 to scrollRangeX and 0 to scrollRangeY by the scroll
     * methods.
     */
    int offsetX;
    int offsetY;

    /**
     * Offsets after the previous scroll, used to fire an edge callback only when this scroll
     * crosses the edge.
     */
    int prevOffsetX = 0;
    int prevOffsetY = 0;

    int minOffsetX = 0;
    int minOffsetY = 0;

    /**
     * -1 means no max edge; then the edge callback fires when the scroll reaches the end of the
     * range instead.
     */
    int maxOffsetX = -1;
    int maxOffsetY = -1;

    /**
     * Raw values resolved into pixel offsets against the host's measured size; see setRange and
     * onLayoutChildren.
     */
    public long pendingX;
    public long pendingY;

    long minX = 0;
    long minY = 0;

    /**
     * Raw max edges from updateRange; -1 leaves maxOffsetX or maxOffsetY unchanged at the next
     * layout.
     */
    long maxX = -1;
    long maxY = -1;

    /**
     * Largest allowed offset on each axis: content size minus viewport size, set in
     * onLayoutChildren.
     */
    int scrollRangeX;
    int scrollRangeY;

    int contentWidth;
    int contentHeight;

    /**
     * Views queued by attachChild; the next onLayoutChildren lays out only these and returns. The
     * set keeps one entry per view.
     */
    HashSet changedViews = new HashSet();

    public FlexLayoutManager(StickyRecyclerView host){
        this.host = host;

        flexHelper = FlexAlgorithm.createAlgorithm(1);
        visibleRect = new Rect();
        offScreenPositions = new ArrayList<>();
        itemRects = new SparseArray();
    }

    @Override
    public void offsetBy(int position, int byLength) {
        // Clears the one-shot flag so the next onLayoutChildren does a real pass and is not
        // skipped.
        enabled = false;
        if(getChildCount() == 0){
            //list is empty - do nothing
            return;
        }
        if (skipNextLayout) {
            skipNextLayout = false;
            return;
        }
        needsRecalc = true;
        changeStart = position;
        changeCount = byLength;
        // Walks keys from high to low so a shifted rect never overwrites one not yet moved. With
        // position 2 and byLength 3, key 4 goes to 7, then 3 to 6, then 2 to 5.
        for (int i = itemRects.size()-1; i > position-1; i--) {
            Object oldIV = itemRects.get(i);
            if (oldIV != null) {
                itemRects.remove(i);
            }
            itemRects.put(i+byLength, oldIV);
            // Off-screen positions are renumbered the same way, so that moveItems later reads the
            // rect under its new key.
            int offScreenIndex = offScreenPositions.indexOf(i);
            if (offScreenIndex != -1) {
                offScreenPositions.remove(offScreenIndex);
                offScreenPositions.add(i+byLength);
            }
        }
    }

    public void setFixedSize(int w, int h) {
        fixedWidth = w;
        fixedHeight = h;
    }

    @Override
    public void setRange(long x, long y) {
        pendingX = x;
        pendingY = y;
        // Before the first layout the offsets can't be resolved against a measured host, so the
        // request is deferred through pendingScroll.
        if (layoutCompleted) {
            int destX = (int)SizeUnits.resolveSize(pendingX, 268435456L, host.getMeasuredWidth());
            int destY = (int)SizeUnits.resolveSize(pendingY, 268435456L, host.getMeasuredHeight());
            int scrollByX = 0, scrollByY = 0;
            if (destX > offsetX) {
                scrollByX = (destX - offsetX);
            } else {
                scrollByX = -(offsetX - destX);
            }
            if (destY > offsetY) {
                scrollByY = (destY - offsetY);
            } else {
                scrollByY = -(offsetY - destY);
            }
            if (scrollByX == 0 && scrollByY == 0) {
                return;
            }
            offsetX = offsetX + scrollByX;
            // Clamps the end of the range. With offsetX 80, scrollRangeX 100 and scrollByX 50,
            // offsetX becomes 130, so the delta is cut to 100 - 80 = 20 and offsetX to 100.
            if (scrollByX > 0) {
                if (offsetX > scrollRangeX) {
                    scrollByX = scrollRangeX - Math.abs(offsetX - scrollByX);
                    offsetX = scrollRangeX;
                }
            } else if (offsetX < 0) {
                scrollByX = - (offsetX - scrollByX);
                offsetX = 0;
            }
            // Children move by the negated delta: scrolling content forward moves views toward
            // negative coordinates.
            host.offsetChildrenHorizontal(-scrollByX);
            offsetY = offsetY + scrollByY;
            if (scrollByY > 0) {
                if (offsetY > scrollRangeY) {
                    scrollByY = scrollRangeY - Math.abs(offsetY - scrollByY);
                    offsetY = scrollRangeY;
                }
            } else if (offsetY < 0) {
                scrollByY = - (offsetY - scrollByY);
                offsetY = 0;
            }
            host.offsetChildrenVertical(-scrollByY);
            // Cached rects get the same shift as the children, then items that became visible are
            // attached and hidden ones recycled.
            relayoutVisibleItems(-scrollByX, -scrollByY, recycler, lastState);
        } else {
            pendingScroll = true;
        }
    }

    @Override
    public int getViewWidth() {
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public void removeChild(final View v) {

    }

    public long getItemWeight(int position) {
        // The adapter must be a RecyclerBaseAdapter; its row id is passed to the flex algorithm as
        // the item's weight in addAndMeasure.
        return ((RecyclerBaseAdapter) host.getAdapter()).getRowId(position);
    }

    public boolean isItemVisible(int position){
        return ((RecyclerBaseAdapter) host.getAdapter()).isItemEnabled(position);
    }

    public FlexLayoutParams getItemParams(int position){
        final FlexLayoutParams params = ((RecyclerBaseAdapter) host.getAdapter()).getRowData(position);
        return params;
    }

    @Override
    public void updateRange(long x, long y) {
        maxX = x;
        maxY = y;
    }

    public void onItemClicked(View v) {
        // Each item view's tag must be a ListItemHolder.
        ListItemHolder viewHolder = (ListItemHolder) v.getTag();
        if (clickListener != null) {
            clickListener.onResult(viewHolder.getAdapterPosition(), viewHolder.gestureWidget);
        }
    }

    public boolean isAtOriginStrict() {
        // Modes 1 and 3 test the horizontal offset, mode 2 the vertical one; unknown modes report
        // false.
        switch (layoutMode) {
            case 2:
                return offsetY == 0;

            case 1:
            case 3:
                return offsetX == 0;

            default:
                return false;
        }
    }

    public boolean isAtEndOfHorizontalMode() {
        switch (layoutMode) {
            case 1:
            case 3:
                return offsetX >= scrollRangeX;

            case 2:
                return offsetY >= scrollRangeY;

            default:
                return false;
        }
    }

    public boolean isAtOrigin() {
        switch (layoutMode) {
            case 1:
            case 2:
                return offsetY == 0;

            case 3:
                return offsetX == 0;

            default:
                return false;
        }
    }

    /**
     * Shifts every off-screen rect by the scroll delta and attaches the items whose rect now
     * intersects the viewport. Each such item is measured and laid out at its cached rect.
     */
    private void moveItems(int xOffset, int yOffset, RecyclerView.Recycler recycler, RecyclerView.State state){
        ArrayList<Integer> recycledItems = new ArrayList();
        int cSize = offScreenPositions.size();
        for (int i = 0; i < cSize; i++) {
            int position = offScreenPositions.get(i);
            long weight = getItemWeight(position);
            Rect rect = (Rect) itemRects.get(position);
            rect.left = rect.left + xOffset;
            rect.right = rect.right + xOffset;
            rect.top = rect.top + yOffset;
            rect.bottom = rect.bottom + yOffset;
            if(rect.intersects(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom)){
                itemRects.put(position, rect);
                // The recycler supplies a bound view for the position, and its holder's flex
                // params drive measuring and placement.
                View child = recycler.getViewForPosition(position);
                final ListItemHolder holder = (ListItemHolder)child.getTag();
                flexHelper.addAndMeasure(this, child, holder.gestureWidget.flexParams, weight);
                flexHelper.layoutDecorated(this, child, holder.gestureWidget.flexParams, rect);
                recycledItems.add(position);
            }
        }
        // Positions are dropped after the loop, so the loop over cSize indices is not shifted by
        // removals.
        int rSize = recycledItems.size();
        for (int i = 0; i < rSize; i++) {
            // Passing an Integer calls List.remove(Object), which removes the position value
            // instead of the element at that index.
            offScreenPositions.remove(recycledItems.get(i));
        }

    }

    //recycle off screen children
    private void recycleOffScreenChildren(int xOffset, int yOffset, RecyclerView.Recycler recycler, RecyclerView.State state){
        // Reads each child's bounds back into its cached rect, because offsetChildren has already
        // moved the views. Children outside the viewport are then recycled, and their positions
        // stay cached as off-screen.
        ArrayList<View> recycledItems = new ArrayList();
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i ++){
            View child = getChildAt(i);
            int position = host.getChildAdapterPosition(child);
            Rect rect = (Rect) itemRects.get(position);
            rect.left = child.getLeft();
            rect.right = child.getRight();
            rect.top = child.getTop();
            rect.bottom = child.getBottom();

            if(!rect.intersects(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom)){
                recycledItems.add(child);
                offScreenPositions.add(position);
            }
        }

        int rSize = recycledItems.size();
        for (int i = 0; i < rSize; i++) {
            // Views are removed after the loop because removing during it would shift the child
            // indices still to be visited.
            removeAndRecycleView((View) recycledItems.get(i), recycler);
        }
    }

    public void relayoutVisibleItems(int xOffset, int yOffset, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //lay out the offscreen elements that are now visible
        moveItems(xOffset, yOffset, recycler, state);

        //remove items that are not visible after previous movement
        recycleOffScreenChildren(xOffset, yOffset, recycler, state);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return layoutMode == 1 || layoutMode == 3;
    }

    @Override
    public boolean canScrollVertically() {
        return layoutMode == 1 || layoutMode == 2;
    }

    @Override
    public boolean isVisibleNow() {
        switch (layoutMode) {
            case 1:
            case 3:
                // True only for a horizontal offset strictly inside the range; it is called before
                // clamping, so an overshooting scroll reads false.
                return offsetX != 0 && offsetX < scrollRangeX;

            default:
                return false;
        }
    }

    int doScrollHorizontal(int byLength, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if(byLength == 0) {
            return 0;
        }

        // A zero delta has already returned, so a negative delta is the only case that gets
        // reverseDirection.
        direction = byLength > 0 ? forwardDirection : reverseDirection;

        scrollAxis = 0;

        if (direction == forwardDirection) {
            offsetX += byLength;
            if (edgeListener != null && isVisibleNow()) {
                // Fires once when this scroll crosses maxOffsetX from below, and only while the
                // unclamped offset lies inside the range.
                if (prevOffsetX < maxOffsetX && offsetX >= maxOffsetX) {
                    edgeListener.onProgressStart(scrollAxis);
                }
            }
            if (offsetX > scrollRangeX) {
                // Returns only the consumed part. With offsetX 90, range 100 and byLength 30,
                // offsetX is 120, so byLength becomes 100 - 90 = 10 and offsetX 100.
                byLength = scrollRangeX - Math.abs(offsetX - byLength);
                offsetX = scrollRangeX;
            }
            if (edgeListener != null && maxOffsetX == -1 && prevOffsetX != scrollRangeX && offsetX == scrollRangeX) {
                edgeListener.onProgressStart(scrollAxis);
            }
        } else {
            offsetX += byLength;
            if (edgeListener != null && isVisibleNow()) {
                if (prevOffsetX > minOffsetX && minOffsetX >= offsetX) {
                    edgeListener.onProgressUpdate(scrollAxis);
                }
            }
            if (offsetX < 0) {
                // With offsetX 10 and byLength -30, offsetX is -20, so byLength becomes -10 and
                // offsetX 0.
                byLength = -(offsetX - byLength);
                offsetX = 0;
            }
            if (edgeListener != null && minOffsetX == -1 && prevOffsetX != 0 && offsetX == 0) {
                edgeListener.onProgressUpdate(scrollAxis);//called when slide reaches beginning
            }
        }
        // Stored after clamping, so the next scroll compares against the offset actually shown.
        prevOffsetX = offsetX;
        host.offsetChildrenHorizontal(-byLength);
        relayoutVisibleItems(-byLength, 0, recycler, state);
        // RecyclerView takes a smaller return value than the requested delta as reaching the edge.
        return byLength;
    }

    @Override
    public int scrollHorizontallyBy(int deltaPixels, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return doScrollHorizontal(deltaPixels, recycler, state);
    }

    @Override
    public void reset() {
        stop();
    }

    public void setLayoutMode(int direction) {
        layoutMode = direction;
    }

    public boolean isAtEndOfMode() {
        switch (layoutMode) {
            case 3:
                return offsetX >= scrollRangeX;

            case 1:
            case 2:
                return offsetY >= scrollRangeY;

            default:
                return false;
        }
    }

    @Override
    public boolean isReversed() {
        switch (layoutMode) {
            case 1:
            case 2:
                // True only for a vertical offset strictly inside the range in modes 1 and 2;
                // doScrollVertical checks it before clamping.
                return offsetY != 0 && offsetY < scrollRangeY;

            default:
                return false;
        }
    }

    @Override
    public void bindRecycler(ProgressListener listener) {
        edgeListener = listener;
    }

    @Override
    public void bindScrollState(ResultCallback2 callback) {
        clickListener = callback;
    }

    @Override
    public void setBounds(int from, int to) {
        if(getChildCount() == 0){
            //list is empty - do nothing
            return;
        }
        // Makes the next onLayoutChildren return at once, so the cache updated here is not
        // rebuilt.
        enabled = true;
        changeStart = from;
        changeCount = to;
        // Removes the range from..from+to-1, dropping its rect, its off-screen entry and any
        // attached view, which goes to the last stored recycler.
        for (int i = from; i < from+to; i++) {
            if (itemRects.get(i) != null) {
                itemRects.remove(i);
            }
            int offScreenIndex = offScreenPositions.indexOf(i);
            if (offScreenIndex != -1) {
                offScreenPositions.remove(offScreenIndex);
            }
            View v = findViewByPosition(i);
            if (v != null) {
                removeAndRecycleView(v, recycler);
            }
        }

        int itemCount = itemRects.size();
        if (itemCount > 0) {
            // Keys after the removed range move down by to; with from 2 and to 3, key 5 goes to 2
            // and key 6 to 3. Walking upward is needed because each target key is lower than its
            // source.
            int lastInRanges = itemRects.keyAt(itemCount-1);
            for (int i = from+to; i <= lastInRanges; i++) {
                Object oldIV = itemRects.get(i);
                if (oldIV != null) {
                    itemRects.remove(i);
                }
                itemRects.put(i-to, oldIV);
                int offScreenIndex = offScreenPositions.indexOf(i);
                if (offScreenIndex != -1) {
                    offScreenPositions.remove(offScreenIndex);
                    offScreenPositions.add(i-to);
                }
            }
        }
    }

    @Override
    public void animateBetween(long x, long y) {
        minX = x;
        minY = y;
    }

    @Override
    public boolean isLayoutDone() {
        return false;
    }

    @Override
    public int[] measureChild(View child, FlexLayoutParams params) {
        // GONE children are not measured, but their last measured size is still copied into params
        // and returned.
        if(child.getVisibility() != View.GONE) {
            child.measure(getWidth(),getHeight());
        }
        params.width = child.getMeasuredWidth();
        params.height = child.getMeasuredHeight();
        return new int[]{child.getMeasuredWidth(), child.getMeasuredHeight()};
    }

    @Override
    public void stop() {
        // Resets the scroll to the origin and drops all views. The flag makes the next offsetBy
        // call return without renumbering.
        skipNextLayout = true;
        offsetX = 0;
        offsetY = 0;
        removeAllViews();
        offScreenPositions.clear();
    }

    @Override
    public void scrollToPosition(int position){
        if(layoutCompleted) {
            enabled = true;
            // A rect must be cached for this position. Its left and top are in scrolled view
            // coordinates, so adding the offset gives the content position.
            Rect rect = (Rect) itemRects.get(position);
            int destX = rect.left + offsetX;
            int destY = rect.top + offsetY;
            int scrollByX = 0, scrollByY = 0;
            if (offsetX > destX) {
                scrollByX = (offsetX - destX);
            } else {
                scrollByX = -(destX - offsetX);
            }
            if (offsetX > destY) {
                scrollByY = (offsetY - destY);
            } else {
                scrollByY = -(destY - offsetY);
            }

            offsetX = destX;
            offsetY = destY;

            if (scrollByX == 0 && scrollByY == 0) {
                return;
            }
            // A destination past the range is reduced by the overshoot, and the offset is clamped
            // to the range end.
            if (destX > scrollRangeX) {
                int d = destX - scrollRangeX;
                if (scrollByX > 0) {
                    scrollByX -= d;
                } else {
                    scrollByX += d;
                }
                offsetX = scrollRangeX;
            }
            // Here the delta is applied without negation, and the same value then shifts the
            // cached rects.
            host.offsetChildrenHorizontal(scrollByX);
            if (offsetY > scrollRangeY) {
                int d = offsetY - scrollRangeY;
                if (scrollByY > 0) {
                    scrollByY -= d;
                } else {
                    scrollByY += d;
                }
                offsetY = scrollRangeY;
            }
            host.offsetChildrenVertical(scrollByY);
            relayoutVisibleItems(scrollByX, scrollByY, recycler, lastState);
        }
    }

    int doScrollVertical(int byLength, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if(byLength == 0) {
            return 0;
        }

        direction = byLength > 0 ? forwardDirection : reverseDirection;

        scrollAxis = 1;

        if (direction == forwardDirection) {
            offsetY += byLength;
            // Same edge logic as doScrollHorizontal on the vertical axis, with isReversed as the
            // in-range check.
            if (edgeListener != null && isReversed()) {
                if (prevOffsetY < maxOffsetY && offsetY >= maxOffsetY) {
                    edgeListener.onProgressStart(scrollAxis);
                }
            }
            if (offsetY > scrollRangeY) {
                // With offsetY 480, range 500 and byLength 40, offsetY is 520, so byLength becomes
                // 500 - 480 = 20 and offsetY 500.
                byLength = scrollRangeY - Math.abs(offsetY - byLength);
                offsetY = scrollRangeY;
            }
            if (edgeListener != null && maxOffsetY == -1 && prevOffsetY != scrollRangeY && offsetY == scrollRangeY) {
                edgeListener.onProgressStart(scrollAxis);
            }
        } else {
            offsetY += byLength;
            if (edgeListener != null && isReversed()) {
                if (prevOffsetY > minOffsetY && minOffsetY >= offsetY) {
                    edgeListener.onProgressUpdate(scrollAxis);
                }
            }
            if (offsetY < 0) {
                byLength = - (offsetY - byLength);
                offsetY = 0;
            }
            if (edgeListener != null && minOffsetY == -1 && prevOffsetY != 0 && offsetY == 0) {
                edgeListener.onProgressUpdate(scrollAxis);
            }
        }
        // Stored after clamping, so crossings are detected from the offset actually shown.
        prevOffsetY = offsetY;
        host.offsetChildrenVertical(-byLength);
        relayoutVisibleItems(0, -byLength, recycler, state);
        return byLength;
    }

    @Override
    public int scrollVerticallyBy(int dY, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return doScrollVertical(dY, recycler, state);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        KonyApplication.getLogger().logToNative(0, TAG, "onLayoutChildren");
        // One-shot skip set by setBounds and scrollToPosition; clearing it lets the following pass
        // run.
        if (enabled) {
            enabled = false;
            return;
        }

        if (pendingScroll) {
            // A deferred setRange is applied here, against the host's measured size.
            offsetX = (int)SizeUnits.resolveSize(pendingX, 268435456L, host.getMeasuredWidth());
            offsetY = (int)SizeUnits.resolveSize(pendingY, 268435456L, host.getMeasuredHeight());
            pendingScroll = false;
        }
        // Edges are resolved on every pass; max edges keep their last resolved value, or -1, while
        // maxX or maxY is -1.
        minOffsetX = (int)SizeUnits.resolveSize(minX, 268435456L, host.getMeasuredWidth());
        minOffsetY = (int)SizeUnits.resolveSize(minY, 268435456L, host.getMeasuredHeight());
        if (maxX != -1) {
            maxOffsetX = (int)SizeUnits.resolveSize(maxX, 268435456L, host.getMeasuredWidth());
        }
        if (maxY != -1) {
            maxOffsetY = (int)SizeUnits.resolveSize(maxY, 268435456L, host.getMeasuredHeight());
        }
        // When views were queued by attachChild, only those are re-laid at the current offsets and
        // their rects refreshed from their new bounds. The rest of the layout is skipped.
        if(changedViews.size() > 0 && getChildCount() > 0) {
            Iterator viewsToLayout = changedViews.iterator();
            while(viewsToLayout.hasNext()){
                View v = (View)viewsToLayout.next();
                int childIndex = getPosition(v);
                if(childIndex >= 0) {
                    flexHelper.layoutChild(this, v, offsetX, offsetY);
                    Rect rect = (Rect) itemRects.get(childIndex);
                    rect.left = v.getLeft();
                    rect.right = v.getRight();
                    rect.top = v.getTop();
                    rect.bottom = v.getBottom();
                }
            }
            changedViews.clear();
            return;
        }

        // An empty adapter recycles every view and leaves offsets and ranges unchanged.
        if(state.getItemCount() == 0){
            removeAndRecycleAllViews(recycler);
            return;
        }
        this.recycler = recycler;
        lastState = state;

        // After an insert, the algorithm updates the existing cache from changeStart and
        // changeCount. Otherwise everything is detached and the cache rebuilt from the viewport.
        if (needsRecalc) {
            contentSize = flexHelper.computeLayout(this, recycler, state, visibleRect, offScreenPositions, itemRects,changeStart, changeCount, contentSize);
            needsRecalc = false;
        } else {
            detachAndScrapAttachedViews(recycler);
            offScreenPositions.clear();
            itemRects.clear();
            host.getHitRect(visibleRect);
            // The hit rect is in the parent's coordinates; moving it to 0,0 gives the viewport in
            // the manager's own coordinates.
            visibleRect.offsetTo(0, 0);
            if (fixedWidth != -1 && fixedHeight != -1) {
                // This compares against the content size from the previous pass. If the fixed size
                // covers it on both axes the viewport keeps its size; otherwise each smaller fixed
                // side clips it.
                if (fixedWidth >= contentWidth && fixedHeight >= contentHeight) {
                    visibleRect = new Rect(0, 0, visibleRect.right-visibleRect.left, visibleRect.bottom-visibleRect.top);
                } else {
                    if (fixedWidth < contentWidth) {
                        visibleRect.right = fixedWidth;
                    }
                    if (fixedHeight < contentHeight) {
                        visibleRect.bottom = fixedHeight;
                    }
                }
            } else {
                visibleRect.right -= visibleRect.left;
                visibleRect.bottom -= visibleRect.top;
            }
            contentSize = flexHelper.computeChildOrder(this, recycler, state, visibleRect, offScreenPositions, itemRects);
        }
        contentWidth = visibleRect.right - visibleRect.left;
        contentHeight = visibleRect.bottom - visibleRect.top;
        // Content is never smaller than the viewport, so a scroll range computed below is never
        // negative from a short list.
        if (contentSize[0] < contentWidth) {
            contentSize[0] = contentWidth;
        }
        if (contentSize[1] < contentHeight) {
            contentSize[1] = contentHeight;
        }
        // A fixed size replaces the content size but is raised back to the viewport on any axis
        // where it is smaller.
        if (fixedWidth != -1 && fixedHeight != -1) {
            contentSize[0] = fixedWidth;
            contentSize[1] = fixedHeight;
            if (fixedWidth < contentWidth) {
                contentSize[0] = contentWidth;
            }
            if (fixedHeight < contentHeight) {
                contentSize[1] = contentHeight;
            }
        }
        // With content 1500 high and a viewport 1000 high, scrollRangeY is 500.
        scrollRangeX = Math.abs(contentSize[0] - contentWidth);
        scrollRangeY = Math.abs(contentSize[1] - contentHeight);
        int scrollByX = 0, scrollByY = 0;
        boolean outside = false;
        // If content shrank below the current offset, the offset is clamped. With scrollRangeY 500
        // and offsetY 700, scrollByY is 200 and offsetY 500.
        if (offsetX > scrollRangeX) {
            scrollByX = offsetX - scrollRangeX;
            offsetX = scrollRangeX;
            outside = true;
        }
        if (offsetY > scrollRangeY) {
            scrollByY = offsetY - scrollRangeY;
            offsetY = scrollRangeY;
            outside = true;
        }

        if (outside) {
            // The cached rects are shifted by the overshoot and the viewport is re-filled, but
            // attached children are not offset here.
            relayoutVisibleItems(scrollByX, scrollByY, recycler, state);
        }
    }

    public  void updateItemRects(int offset) {
        // Uses the recycler stored by the last onLayoutChildren, so it needs at least one layout
        // pass first.
        flexHelper.fillLayout(this, recycler, visibleRect, itemRects, offset, offScreenPositions);
    }

    @Override
    public int[] computeInsets(View child, FlexLayoutParams params) {
        // Insets are the child's measured width and height from measureChild.
        return measureChild(child, params);
    }

    @Override
    public long getLastUpdated() {
        return getDefaultSize();
    }

    /** One column of items, or one row in the horizontal mode. */
    @Override
    public int getRowCount() {
        return layoutMode == 3 ? 1 : getItemCount();
    }

    @Override
    public int getColumnCount() {
        return layoutMode == 3 ? getItemCount() : 1;
    }

    @Override
    public int getViewWidthCompat() {
        return getWidth();
    }

    /**
     * Runs the deferred layout of the given item, which keeps its flex params on its widget.
     */
    @Override
    public void doChildLayout(View child) {
        if (child != null && child.getTag() instanceof ListItemHolder) {
            FlexLayoutParams params = ((ListItemHolder) child.getTag()).gestureWidget.flexParams;
            if (params != null && params.layoutable != null) {
                params.layoutable.doLayout();
            }
        }
    }

    @Override
    public void attachChild(View view) {
        // The view is laid out on its own in the next onLayoutChildren, which then skips the full
        // pass.
        changedViews.add(view);
    }
}
