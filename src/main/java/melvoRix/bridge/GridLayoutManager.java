/*
 * Lays out RecyclerView items in wrapped lines. Each item goes after the previous one across the
 * cross axis until the line runs out of room; distributeSpace then closes the line, spreads and
 * centres its items, and the next line starts further along the scrolling axis. onLayoutChildren
 * picks an anchor and calls fill, which repeats layoutChunk; layoutChunk measures one view and
 * hands it to placeViewAtEnd or placeViewAtStart, which collect it in layoutState.scrapViews.
 * Forward lines store their item geometry in layoutState.recycledViews by adapter position, and
 * scrolling, recycling and anchor searches read it back. scrollByInternal drives all scrolling,
 * and horizontalOffset and verticalOffset keep the total distance used by progress callbacks and
 * restores.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyApplication;

/**
 * Scroll position is tracked by hand in horizontalOffset and verticalOffset rather than read from
 * the children. ensureLayoutState must have run, through onLayoutChildren or a scroll, before
 * layoutState or orientationHelper is used. The fill path, isPaused and isAnimating also read
 * lastState, which only a prior layout pass sets.
 */
public class GridLayoutManager extends BaseLayoutManager {
    private static final String TAG = "KonyGridLayoutManager";
    /**
     * Supplies the measured width and height against which requested sizes and thresholds are
     * resolved, and its stickyController can block scrolling.
     */
    private StickyRecyclerView host;
    /**
     * Values accepted by the constructor and stored in orientation. The stored value names the
     * scrolling axis, which is the opposite of the constructor argument.
     */
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int NO_OFFSET = Integer.MIN_VALUE;
    /**
     * Gates only the warning in recycleFromEnd; recycleFromStart logs its warning unconditionally.
     */
    private static final boolean DEBUG = true;
    /**
     * Lays out items in reverse order.
     */
    boolean reverseLayout = false;

    /**
     * Cursor shared by updateLayoutState, fill, layoutChunk, both place methods and
     * distributeSpace. Its scrapViews holds the open line, and recycledViews holds the geometry
     * recorded as forward lines close, keyed by adapter position.
     */
    public RecyclerLayoutHelper layoutState;

    /**
     * If true, layout starts from the end of the list. False if layout starts from the beginning.
     */
    private boolean mStackFromEnd = false;
    /**
     * Asked to update its vertical and horizontal sizes at the start of each layout pass that is
     * not skipped.
     */
    private ListDividerDecoration callback;

    /**
     * Reset at the start of each layout pass and again in onLayoutCompleted.
     */
    final  AnchorInfo mAnchorInfo = new AnchorInfo(this);

    /**
     * Set by distributeSpace(1) whenever a forward line closes. Fill's pendingFill and
     * scrollPending checks consume it. While it is set together with either flag, layoutChunk
     * recycles a view that does not fit instead of starting a new line with it.
     */
    boolean needsRecycle = false;
    /**
     * Requests a rebuild that lays lines forward from the anchor, dropping views before the stored
     * scroll offset, until a viewport past that offset is covered. It is set by setRange before
     * the first layout, by setBounds and offsetBy, and by fill itself once a scrollPending target
     * is found.
     */
    boolean pendingFill = false;
    boolean scrollPending = false;
    /**
     * Adapter position that fill searches for while scrollPending is set. setBounds and offsetBy
     * also write it.
     */
    int scrollTargetPosition = RecyclerView.NO_POSITION;

    /**
     * Set by stop(), so the next setBounds or offsetBy call only clears this flag and changes
     * nothing else.
     */
    boolean ignoreNextScroll = false;
    /**
     * Anchor position for the next layout pass. updateAnchorFromPending validates it and
     * onLayoutCompleted clears it.
     */
    int pendingPosition = RecyclerView.NO_POSITION;

    /**
     * Scrolling axis, HORIZONTAL or VERTICAL; lines of items run across the other axis.
     */
    private int orientation;

    /**
     * Read and written only through the static accessors below.
     */
    private boolean layoutRequested;
    /**
     * Set by setRange when no layout has completed yet, so that onLayoutChildren turns the
     * requested sizes into scroll offsets.
     */
    boolean restoreRequested = false;
    /**
     * Raw sizes from setRange. Only the field for the current scrolling axis is updated; the other
     * keeps its previous value.
     */
    public long requestedWidth;
    public long requestedHeight;
    /**
     * Total distance scrolled on each axis. getPrimaryScrollOffset picks the one for the scrolling
     * axis, and fill uses it as the offset to restore after a rebuild.
     */
    public int horizontalOffset;
    public int verticalOffset;
    /**
     * Receives onProgressUpdate and onProgressStart when a scroll crosses the configured
     * thresholds.
     */
    private ProgressListener scrollListener;
    /**
     * Told the adapter position and the holder's gestureWidget of each child that distributeSpace
     * lays out.
     */
    private ResultCallback2 recyclerListener;

    /**
     * Passed to scrollListener: 0 for horizontal scrolls and 1 for vertical ones.
     */
    int scrollDirection = 1;
    /**
     * Cleared by scrollByInternal when a scroll consumes nothing on the active axis. It is set
     * again when a scroll consumes something or when the canScroll methods are queried. Progress
     * callbacks fire only while the matching flag is true.
     */
    boolean horizontalScrollable = true;
    boolean verticalScrollable = true;

    /**
     * Offset after the previous scroll, compared with the new offset to detect that a threshold
     * was crossed.
     */
    int lastHorizontalOffset = 0;
    int lastVerticalOffset = 0;
    /**
     * minWidth and minHeight resolved to pixels on each layout pass. Scrolling back from above one
     * of them to or below it fires onProgressUpdate.
     */
    int widthSpec = 0;
    int heightSpec = 0;

    /**
     * extraWidth and extraHeight in pixels; -1 means no threshold. Scrolling forward to or past
     * one fires onProgressStart.
     */
    int extraWidthPx = -1;
    int extraHeightPx = -1;

    /**
     * Raw values from animateBetween, resolved into widthSpec and heightSpec.
     */
    long minWidth = 0;
    long minHeight = 0;
    /**
     * Raw values from updateRange. -1 means unset and leaves extraWidthPx and extraHeightPx as
     * they were.
     */
    long extraWidth = -1;
    long extraHeight = -1;

    /**
     * Recycler and state from the latest onLayoutChildren. scrollByInternal always uses these,
     * even when a scroll callback passes its own. distributeSpace also reads the item count from
     * lastState.
     */
    RecyclerView.Recycler cachedRecycler;
    RecyclerView.State lastState;

    private boolean lastStackFromEnd;
    /**
     * Created lazily by ensureLayoutState, using the orientation at that moment.
     */
    private OrientationHelper2 orientationHelper;

    /**
     * An argument of HORIZONTAL stores VERTICAL, so items flow in horizontal lines and the list
     * scrolls vertically; any other value stores HORIZONTAL.
     */
    public GridLayoutManager(int orientation, ListDividerDecoration callback, StickyRecyclerView holder) {
        super();
        if (orientation == HORIZONTAL) {
            this.orientation = VERTICAL;
        } else {
            this.orientation = HORIZONTAL;
        }
        this.callback = callback;
        this.host = holder;
    }

    /**
     * Static accessors give code in the same package read and write access to private state
     * without widening the fields.
     */
    static boolean isLayoutRequested(GridLayoutManager manager) {
        return manager.layoutRequested;
    }

    static void setLayoutRequested(GridLayoutManager manager, boolean requested) {
        manager.layoutRequested = requested;
    }

    static OrientationHelper2 orientationHelperOf(GridLayoutManager manager) {
        return manager.orientationHelper;
    }

    static int orientationOf(GridLayoutManager manager) {
        return manager.orientation;
    }

    static StickyRecyclerView hostOf(GridLayoutManager manager) {
        return manager.host;
    }

    /**
     * Reports the horizontal scroll flag maintained by canScrollHorizontally, canScrollVertically
     * and scrollByInternal.
     */
    @Override
    public boolean isVisibleNow() {
        return horizontalScrollable;
    }

    /**
     * Children default to wrap-content on both axes; layoutChunk later replaces a wrap-content
     * width with the RecyclerView width before measuring.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void attachChild(View view) {
    }

    /**
     * Takes the anchor from an attached child. It returns false when there are no children or when
     * the stack-from-end setting differs from lastStackFromEnd. Outside pre-layout, and with
     * predictive animations on, a reference child whose measurements fall outside the bounds has
     * its anchor coordinate pinned to getTotalSpace or getEndPadding.
     */
    private boolean updateAnchorFromChildren(RecyclerView.Recycler recycler, RecyclerView.State state, AnchorInfo anchorInfo) {
        if (getChildCount() == 0) {
            return false;
        }
        if (this.lastStackFromEnd != this.mStackFromEnd) {
            return false;
        }
        View referenceChild = anchorInfo.mLayoutFromEnd
                ? findOppositeReferenceChild(recycler, state)
                : findReferenceChild(recycler, state);
        if (referenceChild != null) {
            anchorInfo.assignFromView(referenceChild);
            if (!state.isPreLayout() && supportsPredictiveItemAnimations()) {
                final boolean notVisible =
                        orientationHelper.getDecoratedMeasurement(referenceChild) >= orientationHelper.getTotalSpace()
                                || orientationHelper.getDecoratedMeasurementInOther(referenceChild) < orientationHelper.getEndPadding();
                if (notVisible) {
                    anchorInfo.mCoordinate = anchorInfo.mLayoutFromEnd
                            ? orientationHelper.getTotalSpace()
                            : orientationHelper.getEndPadding();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses pendingPosition as the anchor unless this is a pre-layout pass or nothing is pending. A
     * position outside 0 to itemCount-1 is logged, cleared and ignored; with 20 items, a pending
     * 25 falls through to the child or fresh anchor. A valid position lays from getTotalSpace when
     * reverseLayout is set, otherwise from getEndPadding.
     */
    private boolean updateAnchorFromPending(RecyclerView.State state, AnchorInfo anchorInfo) {
        if (state.isPreLayout() || pendingPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        // validate scroll position
        if (pendingPosition < 0 || pendingPosition >= state.getItemCount()) {
            KonyApplication.getLogger().logToNative(2, TAG, "ignoring invalid scroll position " + pendingPosition);
            pendingPosition = RecyclerView.NO_POSITION;
            return false;
        }

        anchorInfo.mPosition = pendingPosition;
        anchorInfo.mLayoutFromEnd = this.reverseLayout;
        anchorInfo.mCoordinate = reverseLayout ? orientationHelper.getTotalSpace() : orientationHelper.getEndPadding();
        return true;
    }

    /**
     * Primes layoutState for a forward fill from an anchor. offset is the adapter position and
     * offsetMetric is the scroll-axis coordinate where the first line starts. The space to fill is
     * getTotalSpace minus that coordinate, so 1000 minus 24 gives 976. Setting offset to
     * Integer.MIN_VALUE makes fill skip recycling on this pass.
     */
    private void prepareEndLayout(int offset, int offsetMetric) {
        layoutState.lastPosition = orientationHelper.getTotalSpace() - offsetMetric;
        layoutState.step = 1;
        layoutState.position = offset;
        layoutState.endIndex = 1;
        layoutState.startIndex = offsetMetric;
        layoutState.offset = Integer.MIN_VALUE;
    }

    /**
     * Returns the helper's getEnd value, not its getEndPadding.
     */
    public int getEndPadding() {
        return orientationHelper.getEnd();
    }

    /**
     * Backward counterpart of placeViewAtEnd, placing a view before those already laid. A line is
     * filled from its used end toward its start, so count drops by each extent, and the line sits
     * pendingIndex before startIndex. firstPosition counts the line's remaining used space; when
     * it reaches exactly 0, the line is complete.
     */
    private void placeViewAtStart(RecyclerView.State state, RecyclerLayoutHelper layoutState, EntryFields extension, View view) {
        if (layoutState.firstPosition >= 0) {
            // With vertical scrolling the line runs along x: the item ends at count and starts one
            // extent earlier. The other branch does the same along y.
            if (this.orientation == VERTICAL) {
                extension.right = layoutState.count;
                extension.left = extension.right - extension.extent;
                layoutState.count -= extension.extent;
                int viewTop = layoutState.startIndex - layoutState.pendingIndex;
                extension.top = viewTop;
                extension.bottom = viewTop + extension.thickness;
            } else {
                extension.bottom = layoutState.count;
                extension.top = extension.bottom - extension.extent;
                layoutState.count -= extension.extent;
                extension.left = layoutState.startIndex - layoutState.pendingIndex;
                extension.right = extension.left + extension.thickness;
            }
            layoutState.scrapViews.put(getPosition(view), extension);
            // Line complete. It is spread with distributeSpace(-1), its thickness is charged to
            // the remaining space, and startIndex moves back over it. pendingIndex and
            // pendingCount are zeroed so the next layoutChunk reloads them from the cached entry.
            if (layoutState.firstPosition == 0) {
                distributeSpace(-1);
                layoutState.lastPosition -= layoutState.pendingIndex;
                layoutState.startIndex -= layoutState.pendingIndex;
                layoutState.pendingIndex = 0;
                layoutState.pendingCount = 0;
            }
        } else {
            // Reached when layoutChunk found the item does not fit and has already closed the
            // line. startIndex had not been moved back yet, so it drops here by pendingIndex,
            // which layoutChunk set to this item's cached line size. The cursor then restarts from
            // the item's cached dataOffset.
            layoutState.startIndex -= layoutState.pendingIndex;
            int end = extension.dataOffset;
            layoutState.pendingCount = end;
            layoutState.firstPosition = end;
            layoutState.count = end;
            layoutState.firstPosition -= extension.extent;
            if (this.orientation == VERTICAL) {
                extension.right = layoutState.count;
                extension.left = extension.right - extension.extent;
                layoutState.count -= extension.extent;
                int viewTop = layoutState.startIndex - layoutState.pendingIndex;
                extension.top = viewTop;
                extension.bottom = viewTop + extension.thickness;
            } else {
                extension.bottom = layoutState.count;
                extension.top = extension.bottom - extension.extent;
                layoutState.count -= extension.extent;
                extension.left = layoutState.startIndex - layoutState.pendingIndex;
                extension.right = extension.left + extension.thickness;
            }
            layoutState.scrapViews.put(getPosition(view), extension);
        }
    }

    /**
     * Forward placement of a measured view. While the view fits in the open line, it goes at count
     * on the cross axis and at startIndex on the scrolling axis, and pendingIndex grows to the
     * thickest item so far. With 300px of line space and 100px items, firstPosition goes 200, 100,
     * 0, and the third item closes the line.
     */
    private void placeViewAtEnd(RecyclerView.State state, RecyclerLayoutHelper layoutState, EntryFields viewHelper, View view) {
        if (layoutState.firstPosition >= 0) {
            if (viewHelper.thickness > layoutState.pendingIndex) {
                layoutState.pendingIndex = viewHelper.thickness;
            }
            if (this.orientation == VERTICAL) {
                viewHelper.left = layoutState.count;
                viewHelper.right = viewHelper.left + viewHelper.extent;
                viewHelper.top = layoutState.startIndex;
                viewHelper.bottom = layoutState.startIndex + viewHelper.thickness;
            } else {
                viewHelper.top = layoutState.count;
                viewHelper.bottom = viewHelper.top + viewHelper.extent;
                viewHelper.left = layoutState.startIndex;
                viewHelper.right = viewHelper.left + viewHelper.thickness;
            }
            layoutState.count += viewHelper.extent;
            layoutState.scrapViews.put(getPosition(view), viewHelper);
            // The line stays open while it still has room and items remain; otherwise it is
            // closed.
            if (layoutState.firstPosition != 0 && layoutState.isPositionValid(state)) {
                return;
            }
            // Closing: distributeSpace(1) spreads and records the line, firstPosition is refilled
            // to the full line space, and the line's thickness is charged against the space still
            // to fill.
            distributeSpace(1);
            layoutState.firstPosition = orientationHelper.getEndAfterPadding();
            layoutState.lastPosition -= layoutState.pendingIndex;
        } else {
            // The view did not fit and layoutChunk has already closed the previous line, so this
            // view starts a new one. A view wider than the whole line is clamped to the line space
            // and leaves firstPosition at 0, so it closes its line alone; a 350px item in a 300px
            // line becomes 300px.
            int end = orientationHelper.getEndAfterPadding() - viewHelper.extent;
            layoutState.firstPosition = end;
            if (layoutState.firstPosition < 0) {
                layoutState.firstPosition = 0;
                viewHelper.extent = orientationHelper.getEndAfterPadding();
            }
            // startIndex moves past the line just closed, whose thickness is still in
            // pendingIndex, and pendingIndex restarts from this view.
            layoutState.startIndex += layoutState.pendingIndex;
            layoutState.pendingIndex = viewHelper.thickness;
            layoutState.scrapViews.put(getPosition(view), viewHelper);
            if (this.orientation == VERTICAL) {
                viewHelper.left = orientationHelper.getTotalSpaceInOther();
                viewHelper.right = viewHelper.left + viewHelper.extent;
                viewHelper.top = layoutState.startIndex;
                viewHelper.bottom = viewHelper.top + viewHelper.thickness;
            } else {
                viewHelper.top = orientationHelper.getTotalSpaceInOther();
                viewHelper.bottom = viewHelper.top + viewHelper.extent;
                viewHelper.left = layoutState.startIndex;
                viewHelper.right = viewHelper.left + viewHelper.thickness;
            }
            layoutState.count = orientationHelper.getTotalSpaceInOther();
            layoutState.count += viewHelper.extent;
            // Same rule as in the fitting branch: the line stays open while it has room and items
            // remain.
            if (layoutState.isPositionValid(state) && layoutState.firstPosition != 0) {
                return;
            } else {
                distributeSpace(1);
                layoutState.lastPosition -= layoutState.pendingIndex;
                layoutState.firstPosition = orientationHelper.getEndAfterPadding();
            }
        }
        // After a line closes, the next one starts after it, at the cross-axis start, with zero
        // thickness.
        layoutState.startIndex += layoutState.pendingIndex;
        layoutState.count = orientationHelper.getTotalSpaceInOther();
        layoutState.pendingIndex = 0;
    }

    /**
     * Picks the child nearest the layout end; findReferenceChild picks the one nearest the start.
     * reverseLayout swaps which end of the child list each of them takes.
     */
    private View findOppositeReferenceChild(RecyclerView.Recycler recycler, RecyclerView.State state) {
        return reverseLayout
                ? findFirstChild(recycler, state)
                : findLastChild(recycler, state);
    }

    private View findReferenceChild(RecyclerView.Recycler recycler, RecyclerView.State state) {
        return reverseLayout
                ? findLastChild(recycler, state)
                : findFirstChild(recycler, state);
    }

    /**
     * findFirstChild walks the children from index 0 upward and findLastChild from the last index
     * down. Both accept any position below the item count.
     */
    private View findFirstChild(RecyclerView.Recycler recycler, RecyclerView.State state) {
        return findReferenceChildInRange(recycler, state, 0, getChildCount(),
                state.getItemCount());
    }

    private View findLastChild(RecyclerView.Recycler recycler, RecyclerView.State state) {
        return findReferenceChildInRange(recycler, state, getChildCount() - 1, -1,
                state.getItemCount());
    }

    /**
     * Returns the first child in the walk whose line lies inside the bounds from getEndPadding to
     * getTotalSpace. Failing that it returns the first valid child outside those bounds, then the
     * first child whose item was removed. Subtracting and adding the cached inset tests the whole
     * line the child sits in. Each child checked needs an entry in recycledViews, since the lookup
     * runs before the range test.
     */
    View findReferenceChildInRange(RecyclerView.Recycler recycler, RecyclerView.State state, int start, int end,
                                   int itemCount) {
        ensureLayoutState();
        final int boundsStart = orientationHelper.getEndPadding();
        final int boundsEnd = orientationHelper.getTotalSpace();
        final int diff = end > start ? 1 : -1;
        View invalidMatch = null;
        View removedMatch = null;
        for (int i = start; i != end; i += diff) {
            final View view = getChildAt(i);
            int position = getPosition(view);
            EntryFields entryFields = layoutState.recycledViews.get(position);
            int offset = entryFields.inset;
            if (position >= 0 && position < itemCount) {
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).isItemRemoved()) {
                    if (removedMatch == null) {
                        removedMatch = view;
                    }
                } else if (orientationHelper.getDecoratedMeasurement(view) - offset < boundsEnd
                        && orientationHelper.getDecoratedMeasurementInOther(view) + offset >= boundsStart) {
                    return view;
                } else {
                    if (invalidMatch == null) {
                        invalidMatch = view; // item is probably partially visible
                    }
                }

            }
        }
        return invalidMatch != null ? invalidMatch : removedMatch;
    }

    /**
     * @param completelyVisible        Whether child should be completely visible or not
     * @param acceptPartiallyVisible   Whether child should be considered visible when it's partially
     *                                 visible or not.
     * @return The first child that is visible in the viewport of the RecyclerView.
     */
    private View findFirstVisibleChild(boolean completelyVisible, boolean acceptPartiallyVisible) {
        if (reverseLayout) {
            return findOneVisibleChildInRange(getChildCount() - 1, -1, completelyVisible,
                    acceptPartiallyVisible);
        } else {
            return findOneVisibleChildInRange(0, getChildCount(), completelyVisible,
                    acceptPartiallyVisible);
        }
    }

    /**
     * @param completelyVisible        Whether child should be completely visible or not
     * @param acceptPartiallyVisible   Whether child should be considered visible when it's partially
     *                                 visible or not.
     * @return The last child that is visible in the viewport of the RecyclerView.
     */
    private View findLastVisibleChild(boolean completelyVisible, boolean acceptPartiallyVisible) {
        if (reverseLayout) {
            return findOneVisibleChildInRange(0, getChildCount(), completelyVisible,
                    acceptPartiallyVisible);
        } else {
            return findOneVisibleChildInRange(getChildCount() - 1, -1, completelyVisible,
                    acceptPartiallyVisible);
        }
    }

    /**
     * Walks the children in the given direction and returns the first one that overlaps
     * getEndPadding to getTotalSpace. When completelyVisible is set, the child must lie fully
     * inside; a partly visible child is kept as the fallback only if acceptPartiallyVisible is
     * also set. Unlike findReferenceChildInRange, no line inset is applied. Returns null when no
     * child qualifies.
     */
    View findOneVisibleChildInRange(int start, int end, boolean completelyVisible,
                                    boolean acceptPartiallyVisible) {
        ensureLayoutState();
        int viewMin = orientationHelper.getEndPadding();
        int viewMax = orientationHelper.getTotalSpace();
        int next = end > start ? 1 : -1;
        View acceptableMatch = null;
        for (int i = start; i != end; i += next) {
            final View child = getChildAt(i);
            int vStart = orientationHelper.getDecoratedMeasurement(child);
            int vEnd = orientationHelper.getDecoratedMeasurementInOther(child);
            if (vStart < viewMax && vEnd > viewMin) {
                if (completelyVisible) {
                    if (vStart >= viewMin && vEnd <= viewMax) {
                        return child;
                    } else if (acceptPartiallyVisible && acceptableMatch == null) {
                        acceptableMatch = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return acceptableMatch;
    }

    /**
     * Each child laid out must carry a ListItemHolder as its tag, because the cast runs even when
     * no listener is bound.
     */
    public void notifyChildLaidOut(int index, View view) {
        ListItemHolder holder = (ListItemHolder) view.getTag();
        if (recyclerListener != null) {
            recyclerListener.onResult(index, holder.gestureWidget);
        }
    }

    /**
     * Anchor sources in priority order: a pending position, then an existing child, then a fresh
     * start at item 0, or at the last item when stacking from the end.
     */
    private void updateAnchorInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AnchorInfo anchorInfo) {
        if (updateAnchorFromPending(state, anchorInfo)) {
            KonyApplication.getLogger().logToNative(0, TAG, "updated anchor info from pending information");
            return;
        }
        if (updateAnchorFromChildren(recycler, state, anchorInfo)) {
            KonyApplication.getLogger().logToNative(0, TAG, "updated anchor info from existing children");
            return;
        }
        KonyApplication.getLogger().logToNative(0, TAG, "deciding anchor info for fresh state");
        anchorInfo.assignFromCoordinate();
        anchorInfo.mPosition = mStackFromEnd
                ? state.getItemCount() - 1 : 0;

    }

    /**
     * The anchor's direction flag is not read here; layout always proceeds forward from the anchor
     * position and coordinate.
     */
    private void applyAnchor(AnchorInfo anchorInfo) {
        prepareEndLayout(anchorInfo.mPosition, anchorInfo.mCoordinate);
    }

    /**
     * Prepares layoutState to scroll by requiredSpace in layoutDirection, starting from the last
     * child's line when going forward or the first child's line when going back. scrollingOffset
     * is how much of that edge line already lies past the viewport and can be scrolled without new
     * views. When canUseExistingSpace is set, it is deducted from the space to fill.
     */
    private void updateLayoutState(int layoutDirection, int requiredSpace,
                                   boolean canUseExistingSpace, RecyclerView.State state) {
        layoutState.endIndex = layoutDirection;
        int scrollingOffset;
        // Going forward, the next line starts where the last child's line ends (end measurement
        // plus inset), with a fresh cursor. If that line ends at 1080 in a 1000px viewport,
        // scrollingOffset is 80.
        if (layoutDirection == 1) {
            View child = getLastChild();
            int position = getPosition(child);
            layoutState.step = 1;
            int offset = layoutState.recycledViews.get(position).inset;
            scrollingOffset = orientationHelper.getDecoratedMeasurementInOther(child)
                    + offset - orientationHelper.getTotalSpace();
            layoutState.firstPosition = orientationHelper.getEndAfterPadding();
            layoutState.count = orientationHelper.getTotalSpaceInOther();
            layoutState.startIndex = offset + orientationHelper.getDecoratedMeasurementInOther(child);
            layoutState.position = position + layoutState.step;
            layoutState.pendingIndex = 0;
            layoutState.pendingCount = 0;
        } else {

            // Going back, scrollingOffset is how far the first child's line starts before
            // getEndPadding. The line cursor is primed from the cached dataOffset of the item
            // before it, or left at 0 when that item has no cached entry.
            View child = getFirstChild();
            int position = getPosition(child);

            layoutState.step = -1;
            layoutState.position = position + layoutState.step;
            int offset = layoutState.recycledViews.get(position).inset;
            int translation = offset - orientationHelper.getDecoratedMeasurement(child);
            scrollingOffset = translation + orientationHelper.getEndPadding();
            int pendingCount = 0;
            EntryFields extension = layoutState.recycledViews.get(layoutState.position);
            if (extension != null) {
                pendingCount = extension.dataOffset - orientationHelper.getTotalSpaceInOther();
            }
            layoutState.pendingCount = pendingCount;
            layoutState.firstPosition = pendingCount;
            layoutState.count = pendingCount;
            layoutState.startIndex = orientationHelper.getDecoratedMeasurement(child) - offset;
        }
        layoutState.lastPosition = requiredSpace;
        if (canUseExistingSpace) {
            layoutState.lastPosition -= scrollingOffset;
        }
        // Recorded so that fill knows how far children may be recycled.
        layoutState.offset = scrollingOffset;
    }

    /**
     * Lays lines until the space in lastPosition is used up or the items run out, and returns the
     * starting lastPosition minus the final one. When offset is not Integer.MIN_VALUE, children
     * that scrolled out are recycled first, and a negative lastPosition, meaning the scroll fits
     * in existing space, is folded into offset. While pendingFill or scrollPending is set, it
     * keeps laying even with no space left.
     */
    int fill(RecyclerView.Recycler recycler, RecyclerLayoutHelper layoutState,
             RecyclerView.State state, boolean stopOnFocusable) {
        EntryFields extension;
        final int start = layoutState.lastPosition;
        if (layoutState.offset != Integer.MIN_VALUE) {
            if (layoutState.lastPosition < 0) {
                layoutState.offset += layoutState.lastPosition;
            }
            recycleByLayoutState(recycler, layoutState);
        }

        while ((layoutState.lastPosition > 0 || (pendingFill || scrollPending))
                && layoutState.isPositionValid(state)) {

            // Runs after a forward line closes during a rebuild; recycledFirstPosition is where
            // the next line starts. If that is still before the stored offset and a viewport's
            // worth of space is used up, every view is dropped and laying continues with fresh
            // space, so only the cached geometry builds up. Once the next line starts a full
            // viewport past the offset, children are shifted back by the offset and the loop
            // stops.
            if (pendingFill && layoutState.recycledViews.size() > 0 && needsRecycle) {
                needsRecycle = false;
                int recycledFirstPosition = layoutState.startIndex;
                boolean layoutEmpty = false;

                if (layoutState.lastPosition <= 0) {
                    layoutState.lastPosition =  orientationHelper.getTotalSpace();
                    layoutEmpty = true;
                }
                if (recycledFirstPosition < this.getPrimaryScrollOffset() && layoutEmpty
                        && layoutState.isPositionValid(state)) {
                    //Recycle everything, will do layouts on new positions
                    removeAndRecycleAllViews(recycler);
                } else if (recycledFirstPosition >= this.getPrimaryScrollOffset() + orientationHelper.getTotalSpace()) {
                    pendingFill = false;
                    orientationHelper.offsetChildren(-getPrimaryScrollOffset());
                    break;
                }
            }
            // Same per-line check while searching for scrollTargetPosition: views laid before the
            // target are dropped once the viewport is full. When layoutState.position passes the
            // target, the target's cached entry sets the offset. The offset is the entry's leading
            // edge, or, when position equals the item count, its line end minus getEnd.
            // pendingFill is then set so that later lines restore that offset.
            if (scrollPending && layoutState.recycledViews.size() > 0 && needsRecycle) {
                needsRecycle = false;

                boolean layoutEmpty = false;

                if (layoutState.lastPosition <= 0) {
                    layoutState.lastPosition = orientationHelper.getTotalSpace();
                    layoutEmpty = true;
                }

                if (layoutState.position <= scrollTargetPosition && layoutEmpty) {
                    //Recycle everything, will do layouts on new positions
                    removeAndRecycleAllViews(recycler);
                } else if (layoutState.position > scrollTargetPosition) {
                    scrollPending = false;
                    extension = layoutState.recycledViews.get(scrollTargetPosition);
                    if (this.orientation == HORIZONTAL) {
                        if (layoutState.position == state.getItemCount()) {
                            horizontalOffset = extension.right + extension.inset - orientationHelper.getEnd();
                        } else {
                            horizontalOffset = extension.left;
                        }
                    } else {
                        if (layoutState.position == state.getItemCount()) {
                            verticalOffset = extension.bottom + extension.inset - orientationHelper.getEnd();
                        } else {
                            verticalOffset = extension.top;
                        }
                    }
                    //Signal layout again to return back
                    pendingFill = true;
                }
            }
            layoutChunk(recycler, state, layoutState);
        }
        // The rebuild ran out of items before covering a viewport past the stored offset.
        // recycledFirstIndex is the offset that puts the end of the content at the end of the
        // viewport; content ending at 2500 in a 1000px viewport gives 1500.
        if (pendingFill) {
            pendingFill = false;
            int recycledFirstIndex = layoutState.startIndex - orientationHelper.getTotalSpace();
            // If the first child's line starts after that limit, the code scrolls back by the gap
            // so the earlier lines get laid. pendingFill was already cleared, so the nested fill
            // does not enter this block again.
            if (!layoutState.isPositionValid(state) && recycledFirstIndex > 0) {
                View firstVisible = getChildAt(0);
                int firstVisibleIndex = getPosition(firstVisible);
                extension = layoutState.recycledViews.get(firstVisibleIndex);
                if (this.orientation == VERTICAL) {
                    int currentStartIndex = extension.top - extension.inset;
                    if (currentStartIndex > recycledFirstIndex) {
                        scrollByInternal(-(currentStartIndex - recycledFirstIndex), false);
                    }
                } else {
                    int currentStartIndex = extension.left - extension.inset;
                    if (currentStartIndex > recycledFirstIndex) {
                        scrollByInternal(-(currentStartIndex - recycledFirstIndex), false);
                    }
                }
            }
            // A stored offset past the limit is clamped to it, for example 1800 becomes 1500,
            // before the children are shifted into place.
            if (recycledFirstIndex > 0 && getPrimaryScrollOffset() > recycledFirstIndex) {
                if (this.orientation == VERTICAL) {
                    verticalOffset = recycledFirstIndex;
                } else {
                    horizontalOffset = recycledFirstIndex;
                }
            }
            orientationHelper.offsetChildren(-getPrimaryScrollOffset());
        }
        // scrollPending is still set after the loop. The offset is taken from the target's cached
        // entry, as inside the loop, and applied to the children at once; that entry must exist.
        if (scrollPending) {
            scrollPending = false;
            extension = layoutState.recycledViews.get(scrollTargetPosition);
            if (this.orientation == HORIZONTAL) {
                if (layoutState.position == state.getItemCount()) {
                    horizontalOffset = extension.right + extension.inset - orientationHelper.getEnd();
                } else {
                    horizontalOffset = extension.left;
                }
            } else {
                if (layoutState.position == state.getItemCount()) {
                    verticalOffset = extension.bottom + extension.inset - orientationHelper.getEnd();
                } else {
                    verticalOffset = extension.top;
                }
            }
            orientationHelper.offsetChildren(-getPrimaryScrollOffset());
        }
        int consumed = start - layoutState.lastPosition;
        return consumed;
    }

    /**
     * Measures and places one view. Going forward, the view's cross extent is charged against the
     * open line; if it does not fit, the open line is closed first. The view is then recycled when
     * no space is left or a rebuild or target search has just closed a line; otherwise it starts a
     * new line. Going back, extent, thickness and line size come from the geometry cached during
     * forward layout.
     */
    private void layoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state,
                             RecyclerLayoutHelper layoutState) {

        EntryFields item = new EntryFields();
        View view = layoutState.nextView(recycler);
        ViewGroup.LayoutParams lp = view.getLayoutParams();

        // Mutates the child's own layout params: a wrap-content width becomes the RecyclerView
        // width before measuring.
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.width = getWidth();
        }
        measureChildWithMargins(view, 0, 0);
        if (layoutState.endIndex == 1) {
            // getDecoratedEnd serves as the cross-axis extent and getDecoratedStart as the
            // thickness on the scrolling axis.
            item.extent = orientationHelper.getDecoratedEnd(view);
            item.thickness = orientationHelper.getDecoratedStart(view);
            layoutState.firstPosition -= item.extent;
            if (layoutState.firstPosition >= 0) {
                addView(view);
                placeViewAtEnd(state, layoutState, item, view);
            } else {
                if (layoutState.scrapViews.size() > 0) {
                    distributeSpace(1);
                    layoutState.lastPosition -= layoutState.pendingIndex;
                }

                if (layoutState.lastPosition <= 0 || (pendingFill && needsRecycle) || (scrollPending && needsRecycle)) {
                    // The unplaced view goes back to the recycler, and layoutState.position is
                    // stepped back one, undoing the forward step for it.
                    recycler.recycleView(view);
                    int itemIndex = layoutState.position - 1;
                    layoutState.position = itemIndex;
                } else {
                    addView(view);
                    placeViewAtEnd(state, layoutState, item, view);
                }
            }
        } else {
            // A line is rebuilt backward from the cache. pendingIndex takes the line size. A new
            // line, marked by pendingCount 0, starts its cursor at the cached used end of that
            // line, measured from the cross-axis start.
            EntryFields cached = layoutState.recycledViews.get(getPosition(view));
            layoutState.pendingIndex = cached.lineSize;
            if (layoutState.pendingCount == 0) {
                int pendingCount = cached.dataOffset - orientationHelper.getTotalSpaceInOther();
                layoutState.pendingCount = pendingCount;
                layoutState.firstPosition = pendingCount;
                layoutState.count = pendingCount;
            }
            layoutState.firstPosition -= cached.extent;
            if (layoutState.firstPosition >= 0) {
                // Prepending at index 0 keeps the child list in adapter order, which getFirstChild
                // and getLastChild rely on.
                addView(view, 0);
                placeViewAtStart(state, layoutState, cached, view);
            } else {
                // The line after this item is complete. It is spread and its thickness is charged;
                // this view is then recycled if the space is used up, or it starts the next line.
                distributeSpace(-1);
                layoutState.lastPosition -= layoutState.pendingIndex;
                if (layoutState.lastPosition <= 0) {
                    recycler.recycleView(view);
                    int itemIndex = layoutState.position + 1;
                    layoutState.position = itemIndex;
                } else {
                    addView(view, 0);
                    placeViewAtStart(state, layoutState, cached, view);
                }
            }
        }

    }

    /**
     * Recycles children that left the viewport, depending on the current layout direction.
     */
    private void recycleByLayoutState(RecyclerView.Recycler recycler, RecyclerLayoutHelper layoutState) {
        // endIndex holds the layout direction: -1 recycles from the end after a backward scroll,
        // and any other value recycles from the start.
        final int endIndex = layoutState.endIndex;
        final int offset = layoutState.offset;
        if (endIndex == -1) {
            recycleFromEnd(recycler, offset);
        } else {
            recycleFromStart(recycler, offset);
        }
    }

    /**
     * Removes the indices from start up to but not including end, or from start down to but not
     * including end when end is lower. Removal always runs from the highest index down, so lower
     * indices stay valid. Equal bounds remove nothing; (0, 3) removes 2, 1, 0 and (5, 2) removes
     * 5, 4, 3.
     */
    private void recycleChildren(RecyclerView.Recycler recycler, int start, int end) {
        if (start == end) {
            return;
        }
        KonyApplication.getLogger().logToNative(0, TAG, "Recycling "+ Math.abs(start-end) + " items");
        if (end > start) {
            for (int i = end - 1; i >= start; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        } else {
            for (int i = start; i > end; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        }
    }

    /**
     * Recycles the leading children whose end lies within the given offset.
     *
     * @param recycler Recycler instance of {@link RecyclerView}
     * @param maxOffset
     */
    private void recycleFromStart(RecyclerView.Recycler recycler, int maxOffset) {
        // A negative offset is logged and ignored.
        if (maxOffset < 0) {
            KonyApplication.getLogger().logToNative(0, TAG,
                    "Called recycle from start with a negative value. "
                            + "This might happen during layout changes but may be sign of a bug");
            return;
        }
        // Finds the first child whose line end, the end measurement plus the cached inset, lies
        // beyond maxOffset, and recycles every child before it. If no child reaches past
        // maxOffset, nothing is recycled.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int cachedPosition = getPosition(child);

            int offset = layoutState.recycledViews.get(cachedPosition).inset;

            int measuredSize = orientationHelper.getDecoratedMeasurementInOther(child);
            if ((measuredSize + offset) > maxOffset) {
                // stop here
                int endIndex = i;
                int startIndex = 0;
                recycleChildren(recycler, startIndex, endIndex);
                return;
            }
        }
    }


    /**
     * Mirror of recycleFromStart. It walks back from the last child to the first one whose line
     * start, the start measurement minus the inset, lies before getLayoutEnd minus mLastOffset,
     * and recycles every child after it. A negative offset is ignored, and if no child qualifies
     * nothing is recycled.
     */
    private void recycleFromEnd(RecyclerView.Recycler recycler, int mLastOffset) {
        int childCount = getChildCount();
        if (mLastOffset < 0) {
            if (DEBUG) {
                KonyApplication.getLogger().logToNative(0, TAG,
                        "Called recycle from end with a negative value. "
                                + "This might happen during layout changes but may be sign of a bug");
            }
            return;
        }
        final int layoutBound = orientationHelper.getLayoutEnd() - mLastOffset;
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int cachedPosition = getPosition(child);
            int offset = layoutState.recycledViews.get(cachedPosition).inset;
            int measuredExtent = orientationHelper.getDecoratedMeasurement(child) - offset;
            if (measuredExtent < layoutBound) {
                // stop here
                recycleChildren(recycler, childCount - 1, i);
                return;
            }
        }
    }

    public View getFirstChild() {
        return getChildAt(0);
    }

    public View getLastChild() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * Same as stop(): clears views, offsets and cached geometry, but only when children are
     * attached.
     */
    @Override
    public void reset() {
        stop();
    }

    /**
     * True when the last attached child is the adapter's last item and the end of its line,
     * decorated right plus inset, is within getTotalSpace. It needs at least one child and a prior
     * layout pass for lastState.
     */
    @Override
    public boolean isPaused() {
        View child = getLastChild();
        int position = getPosition(child);
        if (position == lastState.getItemCount() - 1) {
            EntryFields entryFields = layoutState.recycledViews.get(position);
            int translationX = getDecoratedRight(child) + entryFields.inset;
            return (translationX <= orientationHelper.getTotalSpace());
        }
        return false;
    }

    /**
     * True when the first attached child is item 0 and its line start, left minus inset, is not
     * negative.
     */
    @Override
    public boolean isDirty() {
        View child = getFirstChild();
        int position = getPosition(child);
        if (position == 0) {
            EntryFields entryFields = layoutState.recycledViews.get(position);
            int translationX = child.getLeft() - entryFields.inset;
            return (translationX >= 0);
        }
        return false;
    }

    /**
     * Besides answering, this sets the scroll flags in favour of this axis, so a flag cleared by
     * scrollByInternal holds only until RecyclerView asks again.
     */
    @Override
    public boolean canScrollHorizontally() {
        if (orientation == HORIZONTAL) {
            horizontalScrollable = true;
            verticalScrollable = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        if (orientation == VERTICAL) {
            verticalScrollable = true;
            horizontalScrollable = false;
            return true;
        }
        return false;
    }

    /**
     * Called through notifyChildLaidOut for each child that distributeSpace lays out.
     */
    @Override
    public void bindScrollState(ResultCallback2 listener) {
        this.recyclerListener = listener;
    }

    /**
     * Used for min-max
     *
     * @param minItemWidth
     * @param minItemHeight
     */
    @Override
    public void animateBetween(long minItemWidth, long minItemHeight) {
        // Converted into widthSpec and heightSpec on the next layout pass.
        this.minWidth = minItemWidth;
        this.minHeight = minItemHeight;
    }

    /**
     * Vertical counterpart of isPaused, using the decorated bottom of the last child.
     */
    @Override
    public boolean isAnimating() {
        View child = getLastChild();
        int position = getPosition(child);
        if (position == lastState.getItemCount() - 1) {
            EntryFields item = layoutState.recycledViews.get(position);
            int translationY = getDecoratedBottom(child) + item.inset;
            return (translationY <= orientationHelper.getTotalSpace());
        }
        return false;
    }
    /**
     * Returns the scrolling axis constant, the same value as getOrientation.
     */
    @Override
    public int getOffset() {
        return this.orientation;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getEndAfterPadding() {
        return orientationHelper.getEndAfterPadding();
    }

    /**
     * Converted into extraWidthPx and extraHeightPx on the next layout pass; -1 leaves them unset.
     */
    @Override
    public void updateRange(long width, long height) {
        this.extraWidth = width;
        this.extraHeight = height;
    }

    /**
     * When the change starting at start begins at or before the first attached child, cached
     * geometry is dropped and a rebuild from anchor 0 is requested. scrollTargetPosition becomes
     * the old first position plus count: first child 10 and count 3 gives 13. Changes after the
     * first child, and the first call after stop(), are ignored.
     */
    @Override
    public void setBounds(int start, int count) {
        if (getChildCount() == 0) {
            return;
        }
        if (ignoreNextScroll) {
            ignoreNextScroll = false;
            return;
        }
        View child = getChildAt(0);
        int position = child != null ? getPosition(child) : 0;
        if (start <= position) {
            if (layoutState != null) {
                layoutState.recycledViews.clear();
            }
            pendingPosition = 0;
            scrollTargetPosition = position + count;
            pendingFill = true;
            layoutState.position = start;
        }
    }

    /**
     * With children attached, this drops them all, zeroes both offsets, clears the anchor position
     * and cached geometry, and makes the next setBounds or offsetBy a no-op. With no children it
     * does nothing, so the offsets survive.
     */
    @Override
    public void stop() {
        if (getChildCount() == 0) {
            return;
        }
        ignoreNextScroll = true;
        horizontalOffset = 0;
        verticalOffset = 0;
        pendingPosition = -1;
        if (layoutState != null) {
            layoutState.position = 0;
            layoutState.recycledViews.clear();
        }
        removeAllViews();
    }

    /**
     * Vertical counterpart of isDirty, using the top of the first child.
     */
    @Override
    public boolean isRunning() {
        View child = getFirstChild();
        int position = getPosition(child);
        if (position == 0) {
            EntryFields entryFields = layoutState.recycledViews.get(position);
            int translationX = child.getTop() - entryFields.inset;
            return (translationX >= 0);
        }
        return false;
    }

    /**
     * Returns the horizontal scroll offset; getCount returns the vertical one.
     */
    @Override
    public int getCurrentIndex() {
        return horizontalOffset;
    }

    @Override
    public int getCount() {
        return verticalOffset;
    }

    /**
     * Scrolls by delta through updateLayoutState and fill, then shifts the children by the amount
     * actually scrolled. layoutState.offset is read before fill changes it, so consumed is the
     * existing slack plus the space fill added. With slack 80 and delta 200, lines of 120px or
     * more let all 200 scroll; at the end of the items fill adds 0 and only 80 scroll.
     */
    int scrollByInternal(int delta, boolean withItemExpand) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        ensureLayoutState();
        int layoutDirection = delta > 0 ? 1 : -1;
        final int absDelta = Math.abs(delta);
        updateLayoutState(layoutDirection, absDelta, withItemExpand, lastState);
        int consumed = layoutState.offset + fill(cachedRecycler, layoutState, lastState, false);
        // A consumed value of 0 or less marks the axis as not scrollable. A negative one also
        // returns 0 without moving the children.
        if (consumed <= 0) {
            if (orientation == VERTICAL) {
                verticalScrollable = false;
            } else {
                horizontalScrollable = false;
            }
        } else {
            if (orientation == VERTICAL) {
                verticalScrollable = true;
            } else {
                horizontalScrollable = true;
            }
        }
        if (consumed < 0) {
            KonyApplication.getLogger().logToNative(0, TAG, "Don't have any more elements to scroll");
            return 0;
        }
        // The result is capped at consumed and keeps the sign of delta: absDelta 200 with consumed
        // 80 gives 80 forward or -80 back.
        final int scrolled = absDelta > consumed ? layoutDirection * consumed : delta;
        orientationHelper.offsetChildren(-scrolled);
        return scrolled;
    }

    /**
     * Moves to a requested offset on the scrolling axis. After a completed layout, the size is
     * resolved to pixels against the host and clamped at 0, and the difference from the current
     * offset is scrolled at once. With offset 300 and a request of 500, it scrolls 200, or less if
     * items run out. Before any layout, the move is deferred to onLayoutChildren.
     */
    @Override
    public void setRange(long itemWidth, long itemHeight) {
        if (orientation == GridLayoutManager.HORIZONTAL) {
            this.requestedWidth = itemWidth;
        } else {
            this.requestedHeight = itemHeight;
        }
        if (this.layoutCompleted) {
            int wSize = (int) SizeUnits.resolveSize(requestedWidth, 268435456L, host.getMeasuredWidth());
            int hSize = (int) SizeUnits.resolveSize(requestedHeight, 268435456L, host.getMeasuredHeight());
            wSize = wSize < 0 ? 0 : wSize;
            hSize = hSize < 0 ? 0 : hSize;
            if (this.orientation == HORIZONTAL) {
                // Both branches give wSize minus horizontalOffset. Setting enabled makes the next
                // onLayoutChildren return without laying out.
                int dx = wSize > this.horizontalOffset ? wSize - this.horizontalOffset : -(this.horizontalOffset - wSize);
                enabled = true;
                int scrolled = scrollByInternal(dx, true);
                this.horizontalOffset += scrolled;
            } else if (this.orientation == VERTICAL) {
                int dy = hSize > this.verticalOffset ? hSize - this.verticalOffset : -(this.verticalOffset - hSize);
                enabled = true;
                int scrolled = scrollByInternal(dy, true);
                this.verticalOffset += scrolled;
            }
        } else {
            this.pendingFill = true;
            restoreRequested = true;
        }

    }

    /**
     * Listener for the threshold crossings detected in scrollHorizontallyBy and
     * scrollVerticallyBy.
     */
    @Override
    public void bindRecycler(ProgressListener callback) {
        this.scrollListener = callback;
    }

    /**
     * Reports the vertical scroll flag, not the reverseLayout setting.
     */
    @Override
    public boolean isReversed() {
        return verticalScrollable;
    }

    /**
     * The pending anchor position applies to one pass only, so it and the anchor are cleared once
     * layout completes.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        pendingPosition = RecyclerView.NO_POSITION;

        mAnchorInfo.reset();
    }

    /**
     * Same handling as setBounds, using positionStart and itemCount.
     */
    @Override
    public void offsetBy(int positionStart, int itemCount) {
        if (getChildCount() == 0) {
            return;
        }
        if (ignoreNextScroll) {
            ignoreNextScroll = false;
            return;
        }
        View child = getChildAt(0);
        int position = child != null ? getPosition(child) : 0;
        if (positionStart <= position) {
            if (layoutState != null) {
                layoutState.recycledViews.clear();
            }
            pendingPosition = 0;
            scrollTargetPosition = position + itemCount;
            pendingFill = true;
            layoutState.position = positionStart;
        }
    }

    /**
     * Full layout pass, skipped once after setRange or scrollToPosition sets enabled. It caches
     * the recycler and state, refreshes sizes and thresholds, and applies a deferred setRange. It
     * then picks an anchor, scraps all children and fills forward from the anchor with a fresh
     * line cursor. An empty adapter only has its views recycled.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        KonyApplication.getLogger().logToNative(0, TAG, "onLayoutChildren");

        if (enabled) {
            enabled = false;
            return;
        }

        cachedRecycler = recycler;
        lastState = state;
        ensureLayoutState();
        if (callback != null) {
            callback.updateVerticalSize(this);
            callback.updateHorizontalSize(this);
        }
        // Deferred setRange: the requested sizes become the offsets that the pendingFill rebuild
        // restores, clamped at 0. If both are 0 there is nothing to restore, so the rebuild is
        // dropped.
        if (restoreRequested) {
            horizontalOffset = (int) SizeUnits.resolveSize(requestedWidth, 268435456L, host.getMeasuredWidth());
            verticalOffset = (int) SizeUnits.resolveSize(requestedHeight, 268435456L, host.getMeasuredHeight());
            horizontalOffset = horizontalOffset < 0 ? 0 : horizontalOffset;
            verticalOffset = verticalOffset < 0 ? 0 : verticalOffset;
            if (horizontalOffset == 0 && verticalOffset == 0) {
                pendingFill = false;
            }
            restoreRequested = false;
        }
        // Thresholds are resolved again on each pass because they depend on the host's measured
        // size.
        widthSpec = (int) SizeUnits.resolveSize(minWidth, 268435456L, host.getMeasuredWidth());
        heightSpec = (int) SizeUnits.resolveSize(minHeight, 268435456L, host.getMeasuredHeight());

        if (extraWidth != -1) {
            extraWidthPx = (int) SizeUnits.resolveSize(extraWidth, 268435456L, host.getMeasuredWidth());
        }
        if (extraHeight != -1) {
            extraHeightPx = (int) SizeUnits.resolveSize(extraHeight, 268435456L, host.getMeasuredHeight());
        }

        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        mAnchorInfo.reset();
        // Layout runs from the end when exactly one of reverseLayout and stack-from-end is set.
        this.mAnchorInfo.mLayoutFromEnd = this.reverseLayout ^ this.mStackFromEnd;

        updateAnchorInfo(recycler, state, this.mAnchorInfo);

        KonyApplication.getLogger().logToNative(0, TAG, "Anchor info:" + this.mAnchorInfo);

        // Children are scrapped only after the anchor is chosen, because the anchor may come from
        // an attached child.
        detachAndScrapAttachedViews(recycler);

        applyAnchor(this.mAnchorInfo);
        // Fresh line cursor: full cross-axis space, the cursor at the cross-axis start, no open
        // line and no pending recycle.
        layoutState.firstPosition = orientationHelper.getEndAfterPadding();
        layoutState.count = orientationHelper.getTotalSpaceInOther();
        layoutState.pendingIndex = 0;
        layoutState.scrapViews.clear();
        needsRecycle = false;

        this.fill(recycler, this.layoutState, state, false);


    }

    /**
     * Refuses to scroll while the host's sticky controller is active. After scrolling, going back
     * from above widthSpec to or below it fires onProgressUpdate, and crossing extraWidthPx
     * forward fires onProgressStart. With no extra threshold, onProgressStart also fires once the
     * last item is laid and the last child's right edge is exactly at getTotalSpace. With
     * widthSpec 100, a previous offset of 130 and dx -40, the offset becomes 90 and an update
     * fires.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (host.stickyController != null && host.stickyController.isActive()) {
            return 0;
        }
        this.scrollDirection = 0;
        int scrolledBy = scrollByInternal(dx, true);
        horizontalOffset += scrolledBy;
        if (scrollListener != null && horizontalScrollable) {
            if (dx < 0 && lastHorizontalOffset > widthSpec && widthSpec >= horizontalOffset) {
                scrollListener.onProgressUpdate(scrollDirection);
            } else if (dx > 0 && extraWidthPx != -1 && lastHorizontalOffset < extraWidthPx
                    && horizontalOffset >= extraWidthPx) {
                scrollListener.onProgressStart(scrollDirection);
            }
            if (extraWidthPx == -1 && layoutState.position == state.getItemCount() && getChildCount() > 0
                    && getDecoratedRight(getChildAt(getChildCount() - 1)) == orientationHelper.getTotalSpace()) {
                scrollListener.onProgressStart(scrollDirection);
            }
            lastHorizontalOffset = horizontalOffset;
        }
        return scrolledBy;
    }

    /**
     * Vertical counterpart of scrollHorizontallyBy, using heightSpec, extraHeightPx, the last
     * child's bottom edge and direction 1.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (host.stickyController != null && host.stickyController.isActive()) {
            return 0;
        }
        this.scrollDirection = 1;
        int scrolledBy = scrollByInternal(dy, true);
        verticalOffset += scrolledBy;
        if (scrollListener != null && verticalScrollable) {
            if (dy < 0 && lastVerticalOffset > heightSpec && heightSpec >= verticalOffset) {
                scrollListener.onProgressUpdate(scrollDirection);
            } else if (dy > 0 && lastVerticalOffset < extraHeightPx && verticalOffset >= extraHeightPx) {
                scrollListener.onProgressStart(scrollDirection);
            }
            if (extraHeightPx == -1 && layoutState.position == state.getItemCount() && getChildCount() > 0
                    && getDecoratedBottom(getChildAt(getChildCount() - 1)) == orientationHelper.getTotalSpace()) {
                scrollListener.onProgressStart(scrollDirection);
            }
            lastVerticalOffset = verticalOffset;
        }
        return scrolledBy;
    }

    /**
     * Records the target and sets scrollPending. After a layout, if the target is at or after the
     * last attached child and items remain, a viewport is filled forward at once and fill's target
     * search places it. enabled is set so the next layout pass is skipped. Otherwise stop() clears
     * the views, and scrollPending stays set so the next fill searches from the fresh anchor.
     */
    @Override
    public void scrollToPosition(int position) {
        scrollTargetPosition = position;
        scrollPending = true;
        if (this.layoutCompleted && getChildCount() > 0) {
            //If user scrolls forward, and current layout position is less than required.
            int firstPosition = getPosition(getLastChild());
            if ((scrollTargetPosition >= firstPosition) && layoutState.isPositionValid(lastState)) {
                enabled = true;
                layoutState.endIndex = 1;
                updateLayoutState(layoutState.endIndex, orientationHelper.getTotalSpace(), false,
                        lastState);
                fill(cachedRecycler, layoutState, lastState, false);
                return;
            }

        }
        this.stop();
    }

    /**
     * Offset along the scrolling axis, which fill uses as its target when rebuilding.
     */
    public int getPrimaryScrollOffset() {
        return (this.orientation == VERTICAL) ? this.verticalOffset : this.horizontalOffset;
    }

    /**
     * Each of the two is created at most once; orientationHelper keeps the orientation it was
     * created with.
     */
    void ensureLayoutState() {
        if (layoutState == null) {
            layoutState = createLayoutState();
        }
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper2
                    .create(this, this.orientation);
        }
    }

    RecyclerLayoutHelper createLayoutState() {
        return new RecyclerLayoutHelper();
    }

    /**
     * Closes the line held in scrapViews. It spreads the leftover cross-axis space between the
     * items and centres each on the scrolling axis within the line's thickness. It then lays the
     * items out, notifies the listener and clears scrapViews. Direction 1 is a forward line and
     * records lineSize, dataOffset and the final geometry in recycledViews; direction -1 re-lays a
     * line whose entries came from that cache.
     */
    private void distributeSpace(int direction) {
        EntryFields item;
        if (direction == 1) {

            // The free space is the room left after the last item. A single item is centred, with
            // a gap of half the room around it. Several items split the free space over their n-1
            // gaps: 30px over three items gives 15 each, so spacing is 0, 15, 30. The line holding
            // the adapter's last item is not spread.
            int freeSpace = orientationHelper.getEndAfterPadding() - layoutState.count;
            // Tells fill that a line has just closed.
            needsRecycle = true;
            int lastElementIndex = layoutState.scrapViews.size() - 1;
            int offsetGap = 0;
            int lastPosition = getPosition(getChildAt(getChildCount() - 1));
            if (lastPosition != lastState.getItemCount() - 1) {
                if (lastElementIndex == 0) {
                    item = layoutState.scrapViews.valueAt(0);
                    int endSpace = orientationHelper.getEndAfterPadding() - item.extent;
                    offsetGap = endSpace / 2;
                } else if (lastElementIndex > 0 && freeSpace > 0) {
                    offsetGap = freeSpace / lastElementIndex;
                }
            }

            View v;


            for (int i = 0, size = layoutState.scrapViews.size(); i < size; i++) {
                int key = layoutState.scrapViews.keyAt(i);
                v = findViewByPosition(key);
                item = layoutState.scrapViews.get(key);
                // inset centres the item within the line: with thicknesses 40, 50 and 60 the line
                // is 60 and the insets are 10, 5 and 0. dataOffset keeps count, the used end of
                // the line.
                item.lineSize = layoutState.pendingIndex;
                item.dataOffset = layoutState.count;
                item.inset = (layoutState.pendingIndex - item.thickness) / 2;
                if (size == 1) {
                    item.spacing = offsetGap;
                } else {
                    item.spacing = (i * offsetGap);
                }
                // With horizontal scrolling the inset shifts x and the spacing shifts y; vertical
                // scrolling swaps them.
                if (this.orientation == HORIZONTAL) {
                    item.left += item.inset;
                    item.right += item.inset;
                    item.top += item.spacing;
                    item.bottom += item.spacing;
                } else {
                    item.left += item.spacing;
                    item.right += item.spacing;
                    item.top += item.inset;
                    item.bottom += item.inset;
                }
                layoutDecorated(v, item.left, item.top, item.right, item.bottom);
                notifyChildLaidOut(key, v);
                layoutState.recycledViews.put(key, item);
            }
        } else {
            // Going back, the gaps use pendingCount, the cached used end, as the content end, and
            // they apply to the line holding the last item as well. No geometry is recorded again.
            int freeSpace2 = orientationHelper.getEndAfterPadding() - layoutState.pendingCount;
            int lastElementIndex = layoutState.scrapViews.size() - 1;
            int offsetGap = 0;
            if (lastElementIndex == 0) {
                item = layoutState.scrapViews.valueAt(0);
                int endSpace = orientationHelper.getEndAfterPadding() - item.extent;
                offsetGap = endSpace / 2;
            } else if (lastElementIndex > 0) {
                if (freeSpace2 > 0) {
                    offsetGap = freeSpace2 / lastElementIndex;
                }
            }

            for (int i = 0, size = layoutState.scrapViews.size(); i < size; i++) {
                int key = layoutState.scrapViews.keyAt(i);
                View v = findViewByPosition(key);
                item = layoutState.scrapViews.get(key);
                item.inset = (layoutState.pendingIndex - item.thickness) / 2;
                if (size == 1) {
                    item.spacing = offsetGap;
                } else {
                    item.spacing = (i * offsetGap);
                }
                if (this.orientation == HORIZONTAL) {
                    item.left += item.inset;
                    item.right += item.inset;
                    item.top += item.spacing;
                    item.bottom += item.spacing;
                } else {
                    item.left += item.spacing;
                    item.right += item.spacing;
                    item.top += item.inset;
                    item.bottom += item.inset;
                }
                layoutDecorated(v, item.left, item.top, item.right, item.bottom);
                notifyChildLaidOut(key, v);
            }
        }
        // In either direction the line is finished, so the next item opens a new one.
        layoutState.scrapViews.clear();
    }
}
