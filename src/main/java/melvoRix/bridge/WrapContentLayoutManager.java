/*
 * A LinearLayoutManager that sizes its RecyclerView to its content. Whenever either measure spec
 * is not EXACTLY, onMeasure measures items one at a time through measureChild and sums their sizes
 * along the orientation, stopping once the available size is filled. The result is cached in
 * measuredWidth and measuredHeight. That cache is reused until measuredHeight is cleared by an
 * item change, an orientation change, scheduleReset or resetMeasureCache. childSizeBuffer carries
 * the last measured item size, so items that are skipped count with that size. The RecyclerView
 * reference must be set, by the constructor or on attachment, before any measure pass.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class WrapContentLayoutManager extends LinearLayoutManager {
    /**
     * The two anchor states double as the child index that onMeasure inspects in vertical mode:
     * index 0 or index 1.
     */
    private static final int STATE_DISABLED = 0;

    private static final int STATE_ENABLED = 1;
    /**
     * Also the starting scrollRange. recordSize uses it as the assumed main-axis size of an item
     * before any item is measured.
     */
    private static final int DEFAULT_MAX_SIZE = 100;
    /**
     * Static, so once a reflective write fails, every instance stops trying for the rest of the
     * process.
     */
    private static boolean canSetInsetsDirty = true;

    private static Field insetsDirtyField;

    private RecyclerView recyclerView;
    /**
     * Holds width at index 0 and height at index 1 of the most recent item. It is reused across
     * items and passes, so an item that is not measured adds the previous item's size.
     */
    private final int[] childSizeBuffer = new int[2];
    private int scrollRange = DEFAULT_MAX_SIZE;
    boolean scrollEnabled;
    private int overScrollMode = 0;
    private final Rect decorRect = new Rect();
    private boolean dirty = false;
    /**
     * A zero measuredHeight means no valid cache, which forces onMeasure to measure again.
     */
    private int measuredHeight;
    private int measuredWidth;
    int lastMeasuredPosition;
    /**
     * When true, onMeasure measures no children and adds the buffered size once for each item.
     */
    private boolean needsFullMeasure;
    private int anchorPosition;
    private int cachedWidth;
    
    public WrapContentLayoutManager(Context context) {
        super(context);
        // recyclerView stays null until onAttachedToWindow. Measuring or calling setOverScrollMode
        // before then has no view to work with.
        this.recyclerView = null;
    }

    public WrapContentLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.overScrollMode = recyclerView.getOverScrollMode();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Only the first attached view is adopted, and a view given to the constructor is never
        // replaced.
        if (this.recyclerView == null) {
            this.recyclerView = view;
        }
    }

    /* Forces the decoration insets of the item to be recomputed, using reflection while it works */
    private static void markInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        // After one failure the method returns at once, without attempting reflection again.
        if (!canSetInsetsDirty) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                // The Field lookup happens once and is cached statically. A missing field or
                // denied access turns the mechanism off globally.
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableReflection();
        }
    }


    /**
     * Seeds the buffer only while both entries are still zero. For example, in vertical mode with
     * width 720 and scrollRange 100, the buffer becomes {720, 100}, so unmeasured items count as
     * 100 pixels tall.
     */
    private void recordSize(int widthSize, int heightSize, boolean isVertical){
        if (childSizeBuffer[0] == 0 && childSizeBuffer[1] == 0) {
            if (isVertical) {
                childSizeBuffer[0] = widthSize;
                childSizeBuffer[1] = scrollRange;
            } else {
                childSizeBuffer[0] = scrollRange;
                childSizeBuffer[1] = heightSize;
            }
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSize, int heightSize, int[] dimensions, int widthMode, int heightMode) {
        View child;
        try {
            child = recyclerView.getChildAt(position);
            RecyclerView.ViewHolder holder;
            // The child is looked up by index and treated as usable when there is no attached
            // child, when it has no holder, or when its holder is at this position. Otherwise the
            // child belongs to another position, so the cache is cleared and the buffer is left
            // unchanged.
            if(child == null || (holder = recyclerView.getChildViewHolder(child)) == null || holder.getLayoutPosition() == position) {
                if (child == null) {
                   child = recycler.getViewForPosition(position);
                }
            } else {
                measuredHeight = 0;
                return;
            }
        } catch (IndexOutOfBoundsException ignore) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalMargin = layoutParams.leftMargin + layoutParams.rightMargin;
        int verticalMargin = layoutParams.topMargin + layoutParams.bottomMargin;

        // Marking the insets dirty before the call makes calculateItemDecorationsForChild
        // recompute the decorations. Marking them again after measuring makes the normal layout
        // pass recompute them too.
        markInsetsDirty(layoutParams);
        calculateItemDecorationsForChild(child, decorRect);

        int decorHorizontal = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        int decorVertical = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // The space given to the child removes this manager's padding, the child's margins and its
        // decoration insets. Along the scrolling axis, the size passed in is 0 from
        // makeZeroMeasureSpec.
        int childWidthSpec = getChildMeasureSpec(widthSize, widthMode, horizontalPadding + horizontalMargin + decorHorizontal, layoutParams.width, canScrollHorizontally());
        int childHeightSpec = getChildMeasureSpec(heightSize, heightMode, verticalPadding + verticalMargin + decorVertical, layoutParams.height, canScrollVertically());

        child.measure(childWidthSpec, childHeightSpec);
        // Stored sizes include margins and decorations. For example, a decorated height of 80 with
        // top and bottom margins of 8 stores 96.
        dimensions[0] = layoutParams.leftMargin + getDecoratedMeasuredWidth(child) + layoutParams.rightMargin;
        dimensions[1] = layoutParams.bottomMargin + getDecoratedMeasuredHeight(child) + layoutParams.topMargin;
        markInsetsDirty(layoutParams);
    }

    private static void disableReflection(){
        canSetInsetsDirty = false;
    }

    /**
     * UNSPECIFIED mode is 0, so this spec equals the plain integer 0. Callers also pass it where a
     * size is expected.
     */
    public static int makeZeroMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

	static RecyclerView getRecyclerView(WrapContentLayoutManager wrapContentLayoutManager) {
		return wrapContentLayoutManager.recyclerView;
	}

    /**
     * With an item animator present, nothing is reset, and onMeasure's animator branch handles the
     * pass instead. Otherwise the cache is cleared and a LayoutRequester4 is posted to the view's
     * message queue.
     */
    void scheduleReset() {
        if (recyclerView.getItemAnimator() != null) {
            return;
        }
        this.measuredHeight = 0;
        recyclerView.post(new LayoutRequester4(this));
    }

    public void setScrollRange(int i) {
        // The flag is set on every call, but layout is requested only when the range actually
        // changes.
        needsFullMeasure = true;
        if (scrollRange != i) {
            scrollRange = i;
            requestLayout();
        }
    }

    public void resetMeasureCache() {
        this.measuredHeight = 0;
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        // Each structural or content change below clears the cache, so the next measure reflects
        // the new items.
        scheduleReset();
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        scheduleReset();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        scheduleReset();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        scheduleReset();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount, Object obj) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount, obj);
        scheduleReset();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // True for AT_MOST or EXACTLY, meaning the width has an upper limit. hasDimension does the
        // same for the height.
        boolean hasConstraint = widthMode != 0;
        boolean hasDimension = heightMode != 0;

        boolean isWidthExact = widthMode == View.MeasureSpec.EXACTLY;
        boolean isHeightExact = heightMode == View.MeasureSpec.EXACTLY;

        int dataCount = state.getItemCount();
        int adapterCount = getItemCount();
        int childCount = recyclerView.getChildCount();

        int unspecifiedMeasureSpec = WrapContentLayoutManager.makeZeroMeasureSpec();
        
        // When both dimensions are fixed, content has no effect on the size, so the default
        // measurement is used.
        if (isWidthExact && isHeightExact) {
            super.onMeasure(recycler, state, widthMeasureSpec, heightMeasureSpec);
        } else  if(recyclerView.getItemAnimator() == null && measuredHeight != 0 && measuredWidth != 0 ||
                   recyclerView.getItemAnimator() != null && adapterCount < recyclerView.getChildCount()) {
            super.setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            boolean isVertical = getOrientation() == RecyclerView.VERTICAL;

            recordSize(sizeWidth, sizeHeight, isVertical);

            // Clears the recycler's scrap before measuring children from scratch.
            recycler.clear();
            measuredWidth = 0;
            measuredHeight = 0;

            for (int i = 0; i < adapterCount; i++) {
                if (isVertical) {
                    if (needsFullMeasure || i >= dataCount) {
                    } else {
                        // If the child at index anchorPosition is bound to a different layout
                        // position, this item is skipped without adding any height, and the cache
                        // is marked invalid.
                        View view = recyclerView.getChildAt(anchorPosition);
                        RecyclerView.ViewHolder holder;
                        if(view != null && (holder = recyclerView.getChildViewHolder(view)) != null
                                && holder.getLayoutPosition() != anchorPosition) {
                            measuredHeight = 0;
                            continue;
                        }
                        measureChild(recycler, i, sizeWidth, unspecifiedMeasureSpec, childSizeBuffer, widthMode, heightMode);
                        lastMeasuredPosition = i;
                    }
                    // Heights accumulate along the list, while the width comes from item 0 alone.
                    measuredHeight += childSizeBuffer[1];
                    if (i == 0){
                        measuredWidth = childSizeBuffer[0];
                    }

                    // Stops once an AT_MOST or EXACTLY height is filled. For example, with a
                    // 500-pixel limit and items 200 pixels tall, the loop ends after the third
                    // item at 600. The loop never stops early when the height is unspecified.
                    if (!hasDimension || measuredHeight < sizeHeight) {} else {
                        break;/*We can stop now as measured is large enough*/
                    }
                } else {
                    // Horizontal mode mirrors the vertical one, summing widths and taking the
                    // height from item 0, but without the anchor check.
                    if (needsFullMeasure || i >= dataCount) { } else {
                        measureChild(recycler, i, unspecifiedMeasureSpec, sizeHeight, childSizeBuffer, widthMode, heightMode);
                        lastMeasuredPosition = i;
                    }
                    measuredWidth += childSizeBuffer[0];
                    if (i == 0){
                        measuredHeight = childSizeBuffer[1];
                    }

                    if (!hasConstraint || measuredWidth < sizeWidth) { } else {
                        break;/*We can stop now as measured is large enough*/
                    }
                }
            }

            /*Use the exact size, or add padding and clamp to the available size*/
            if (isWidthExact) {
                measuredWidth = sizeWidth;
            } else {
                measuredWidth += getPaddingLeft() + getPaddingRight();
                if (hasConstraint) {
                    measuredWidth = Math.min(measuredWidth, sizeWidth);
                }
            }

            if (isHeightExact) {
                measuredHeight = sizeHeight;
            } else {
                // For example, a summed height of 600 plus 20 pixels of padding gives 620, which
                // is then clamped to an AT_MOST limit of 500.
                measuredHeight += getPaddingTop() + getPaddingBottom();
                if (hasDimension) {
                    measuredHeight = Math.min(measuredHeight, sizeHeight);
                }
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
            // childCount was read before measuring. More attached children than adapter items
            // means views are still leaving the list, so this size is not kept as the cache.
            if (childCount > adapterCount) {
                measuredHeight = 0; /*Make sure the next measure pass is executed*/
            }
        }
    }

    public void setAnchorEnabled(boolean bl) {
        // True selects child index 1 and false selects index 0 for onMeasure's vertical anchor
        // check.
        anchorPosition = bl ? STATE_ENABLED : STATE_DISABLED;
    }

    public void setOverScrollMode(int overscrollMode) {
        // Accepts only 0 to 2, which are View's OVER_SCROLL_ALWAYS, OVER_SCROLL_IF_CONTENT_SCROLLS
        // and OVER_SCROLL_NEVER. It also needs a RecyclerView to apply the mode to.
        if (overscrollMode < 0 || overscrollMode > 2) {
            throw new IllegalArgumentException("Unknown overscroll mode: " + overscrollMode);
        }
        if (recyclerView == null) {
            throw new IllegalStateException("view == null");
        }
        this.overScrollMode = overscrollMode;
        this.recyclerView.setOverScrollMode(overscrollMode);
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        // Switching orientation changes which axis is summed, so the cached size is dropped.
        this.measuredHeight = 0;
    }

    public void restoreDefaultScrollRange() {
        needsFullMeasure = false;
        // Resets the range to 100, requesting layout only if the range was different.
        this.setScrollRange(DEFAULT_MAX_SIZE);
    }
}
