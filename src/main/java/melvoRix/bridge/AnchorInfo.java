/*
 * Holds a scroll anchor for a grid layout manager: an adapter position, a pixel coordinate and
 * whether layout runs from the end. assignFromViewWithDecoration is the fuller entry point. When
 * the end padding is not negative it hands off to assignFromView. Otherwise it takes the
 * coordinate from the view's decorated bounds and nudges it so the view stays within the padded
 * start and end bounds. assignFromView reads a per-position record from the manager's layout
 * state. It can also swap the coordinate for the host's scroll total, setting or clearing the
 * manager's layout-requested flag.
 */
package melvoRix.bridge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contains a positional anchor reference plus layout hints for resolving a valid scroll position.
 */
class AnchorInfo {
    /**
     * Adapter position of the anchor view; -1 after reset means unset.
     */
    int mPosition;
    /**
     * Offset along the scroll axis; Integer.MIN_VALUE after reset marks it unset.
     */
    int mCoordinate;
    boolean mLayoutFromEnd;

    AnchorInfo(GridLayoutManager gridLayoutController) {
        this.helper = gridLayoutController;
    }

    private boolean isViewValid(View view, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        return !layoutParams.isItemRemoved() && layoutParams.getViewLayoutPosition() >= 0 && layoutParams.getViewLayoutPosition() < state.getItemCount();
    }

    void reset() {
        this.mPosition = -1;
        this.mCoordinate = Integer.MIN_VALUE;
        this.mLayoutFromEnd = false;
    }

    /**
     * Uses the total space when laying out from the end and the end padding otherwise, without
     * looking at any view.
     */
    void assignFromCoordinate() {
        this.mCoordinate = this.mLayoutFromEnd ? GridLayoutManager.orientationHelperOf(this.helper).getTotalSpace() : GridLayoutManager.orientationHelperOf(this.helper).getEndPadding();
    }

    public void assignFromView(View view) {
        this.mPosition = this.helper.getPosition(view);
        // The record is looked up by adapter position, so the layout state must already hold an
        // entry there; its fieldL is subtracted from or added to the measured size.
        int spaceChange = this.helper.layoutState.recycledViews.get(this.mPosition).fieldL;
        this.mCoordinate = !this.mLayoutFromEnd ? GridLayoutManager.orientationHelperOf(this.helper).getDecoratedMeasurement(view) - spaceChange : GridLayoutManager.orientationHelperOf(this.helper).getDecoratedMeasurementInOther(view) + spaceChange + GridLayoutManager.orientationHelperOf(this.helper).getEndPadding();
        if (GridLayoutManager.hostOf(this.helper).stickyController == null) return;
        // While the sticky controller reports a non-zero step, the coordinate becomes the host's
        // scroll total (Y when orientation is 2, else X) and a layout is requested again on every
        // call.
        if (GridLayoutManager.hostOf(this.helper).stickyController.getStep() != 0) {
            this.mCoordinate = GridLayoutManager.orientationOf(this.helper) == 2 ? GridLayoutManager.hostOf(this.helper).scrollYTotal : GridLayoutManager.hostOf(this.helper).scrollXTotal;
            GridLayoutManager.setLayoutRequested(this.helper, true);
            return;
        }
        // With step zero, a pending layout request is consumed once: the coordinate takes the
        // scroll total and the flag is cleared.
        if (!GridLayoutManager.isLayoutRequested(this.helper)) return;
        this.mCoordinate = GridLayoutManager.orientationOf(this.helper) == 2 ? GridLayoutManager.hostOf(this.helper).scrollYTotal : GridLayoutManager.hostOf(this.helper).scrollXTotal;
        GridLayoutManager.setLayoutRequested(this.helper, false);
    }

    public void assignFromViewWithDecoration(View view) {
        int decorBottom = GridLayoutManager.orientationHelperOf(this.helper).getEndPadding();
        if (decorBottom >= 0) {
            this.assignFromView(view);
            return;
        }
        this.mPosition = this.helper.getPosition(view);
        if (this.mLayoutFromEnd) {
            // decorBottom is negative here, so subtracting it widens the gap; e.g. end bound 1000,
            // decorBottom -20, decorated end 900 give bottom 120 and mCoordinate 880.
            int bottom = GridLayoutManager.orientationHelperOf(this.helper).getEndAfterPadding() - decorBottom - GridLayoutManager.orientationHelperOf(this.helper).getDecoratedEnd(view);
            this.mCoordinate = GridLayoutManager.orientationHelperOf(this.helper).getEndAfterPadding() - bottom;
            if (bottom > 0) {
                int viewSize = GridLayoutManager.orientationHelperOf(this.helper).getDecoratedMeasurement(view);
                int startBase = this.mCoordinate - viewSize;
                int layoutStartBound = GridLayoutManager.orientationHelperOf(this.helper).getStartAfterPadding();
                int naturalTopSpace = GridLayoutManager.orientationHelperOf(this.helper).getDecoratedStart(view) - layoutStartBound;
                // A negative shift means the view, placed to end at mCoordinate, would start
                // before the start bound (or before its own current start if that is already
                // earlier), so the coordinate moves forward by at most bottom.
                int shift = startBase - (layoutStartBound + Math.min(naturalTopSpace, 0));
                if (shift < 0) {
                    this.mCoordinate += Math.min(bottom, -shift);
                }
            }
            return;
        }
        int start = GridLayoutManager.orientationHelperOf(this.helper).getDecoratedStart(view);
        // Only a positive gap between the view's start and the start bound lets the anchor move
        // back.
        int layoutStart = start - GridLayoutManager.orientationHelperOf(this.helper).getStartAfterPadding();
        this.mCoordinate = start;
        if (layoutStart > 0) {
            int viewSize = GridLayoutManager.orientationHelperOf(this.helper).getDecoratedMeasurement(view);
            int startBase = start + viewSize;
            int layoutEnd = GridLayoutManager.orientationHelperOf(this.helper).getEndAfterPadding();
            int naturalBotSpace = layoutEnd - decorBottom - GridLayoutManager.orientationHelperOf(this.helper).getDecoratedEnd(view);
            // E.g. start 200, start bound 50, size 900, end bound 1000, decorBottom -10, decorated
            // end 1100: natural end space -90, shift -10, so mCoordinate becomes 190.
            int shift = layoutEnd - Math.min(0, naturalBotSpace) - startBase;
            if (shift < 0) {
                this.mCoordinate -= Math.min(layoutStart, -shift);
            }
        }
    }

    @Override
    public String toString() {
        return "AnchorInfo{mPosition=" + this.mPosition + ", mCoordinate=" + this.mCoordinate + ", mLayoutFromEnd=" + this.mLayoutFromEnd + "}";
    }

    /**
     * Supplies the orientation helper, layout state and host for every measurement; set once in
     * the constructor.
     */
    final GridLayoutManager helper;
}
