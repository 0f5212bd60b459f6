package melvoRix.bridge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contains a positional anchor reference plus layout hints for resolving a valid scroll position.
 */
class AnchorInfo {
    int mPosition;
    int mCoordinate;
    boolean mLayoutFromEnd;

    AnchorInfo(GridLayoutController gridLayoutController) {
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

    void assignFromCoordinate() {
        this.mCoordinate = this.mLayoutFromEnd ? GridLayoutController.getOrientationHelper(this.helper).getEndAfterPadding() : GridLayoutController.getOrientationHelper(this.helper).getStartAfterPadding();
    }

    public void assignFromView(View view) {
        this.mPosition = this.helper.getPosition(view);
        int spaceChange = this.helper.layoutState.entries.get(this.mPosition).fieldL;
        this.mCoordinate = !this.mLayoutFromEnd ? GridLayoutController.getOrientationHelper(this.helper).getDecoratedStart(view) - spaceChange : GridLayoutController.getOrientationHelper(this.helper).getDecoratedEnd(view) + spaceChange + GridLayoutController.getOrientationHelper(this.helper).getEndPadding();
        if (GridLayoutController.getHost(this.helper).pendingState == null) return;
        if (GridLayoutController.getHost(this.helper).pendingState.hasValidAnchor() != 0) {
            this.mCoordinate = GridLayoutController.getOrientationOf(this.helper) == 2 ? GridLayoutController.getHost(this.helper).startLine : GridLayoutController.getHost(this.helper).endLine;
            GridLayoutController.setLayoutRequested(this.helper, true);
            return;
        }
        if (!GridLayoutController.isLayoutRequested(this.helper)) return;
        this.mCoordinate = GridLayoutController.getOrientationOf(this.helper) == 2 ? GridLayoutController.getHost(this.helper).startLine : GridLayoutController.getHost(this.helper).endLine;
        GridLayoutController.setLayoutRequested(this.helper, false);
    }

    public void assignFromViewWithDecoration(View view) {
        int decorBottom = GridLayoutController.getOrientationHelper(this.helper).getEndPadding();
        if (decorBottom >= 0) {
            this.assignFromView(view);
            return;
        }
        this.mPosition = this.helper.getPosition(view);
        if (this.mLayoutFromEnd) {
            int bottom = GridLayoutController.getOrientationHelper(this.helper).getEndAfterPadding() - decorBottom - GridLayoutController.getOrientationHelper(this.helper).getDecoratedEnd(view);
            this.mCoordinate = GridLayoutController.getOrientationHelper(this.helper).getEndAfterPadding() - bottom;
            if (bottom > 0) {
                int viewSize = GridLayoutController.getOrientationHelper(this.helper).getDecoratedMeasurement(view);
                int startBase = this.mCoordinate - viewSize;
                int layoutStartBound = GridLayoutController.getOrientationHelper(this.helper).getStartAfterPadding();
                int naturalTopSpace = GridLayoutController.getOrientationHelper(this.helper).getDecoratedStart(view) - layoutStartBound;
                int shift = startBase - (layoutStartBound + Math.min(naturalTopSpace, 0));
                if (shift < 0) {
                    this.mCoordinate += Math.min(bottom, -shift);
                }
            }
            return;
        }
        int start = GridLayoutController.getOrientationHelper(this.helper).getDecoratedStart(view);
        int layoutStart = start - GridLayoutController.getOrientationHelper(this.helper).getStartAfterPadding();
        this.mCoordinate = start;
        if (layoutStart > 0) {
            int viewSize = GridLayoutController.getOrientationHelper(this.helper).getDecoratedMeasurement(view);
            int startBase = start + viewSize;
            int layoutEnd = GridLayoutController.getOrientationHelper(this.helper).getEndAfterPadding();
            int naturalBotSpace = layoutEnd - decorBottom - GridLayoutController.getOrientationHelper(this.helper).getDecoratedEnd(view);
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

    final GridLayoutController helper;
}
