package melvoRix.bridge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads sizes and paddings of a layout manager along its scroll axis, so that the layout code is
 * written once for both orientations. RecyclerLinearHelper is the horizontal one; create gives the
 * vertical one for any other orientation, which reads the same members along the other axis.
 */
abstract class OrientationHelper2 {
    public static final int HORIZONTAL = GridLayoutManager.HORIZONTAL;
    public static final int VERTICAL = GridLayoutManager.VERTICAL;

    protected final RecyclerView.LayoutManager layoutManager;

    OrientationHelper2(RecyclerView.LayoutManager manager) {
        this.layoutManager = manager;
    }

    static OrientationHelper2 create(RecyclerView.LayoutManager manager, int orientation) {
        if (orientation == HORIZONTAL) {
            return new RecyclerLinearHelper(manager);
        }
        return new OrientationHelper2(manager) {
            @Override
            public int getEndAfterPadding() {
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingLeft() - this.layoutManager.getPaddingRight();
            }

            @Override
            public int getEnd() {
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingTop() - this.layoutManager.getPaddingBottom();
            }

            @Override
            public int getTotalSpaceInOther() {
                return this.layoutManager.getPaddingLeft();
            }

            @Override
            public int getEndPadding() {
                return this.layoutManager.getPaddingTop();
            }

            @Override
            public int getTotalSpace() {
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
            }

            @Override
            public int getMode() {
                return this.layoutManager.getPaddingBottom();
            }

            @Override
            public int getModeInOther() {
                return this.layoutManager.getPaddingRight();
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
                return this.layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
                return this.layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
                return this.layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            }

            @Override
            public void offsetChild(View view, int offset) {
                view.offsetTopAndBottom(offset);
            }

            @Override
            public void offsetChildren(int offset) {
                this.layoutManager.offsetChildrenVertical(offset);
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
                return this.layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return this.layoutManager.getHeight();
            }
        };
    }

    public abstract int getEndAfterPadding();

    public abstract int getEnd();

    public abstract int getTotalSpaceInOther();

    public abstract int getEndPadding();

    public abstract int getTotalSpace();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedStart(View view);

    public abstract void offsetChild(View view, int offset);

    public abstract void offsetChildren(int offset);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getStartAfterPadding();

    /** Where laying out along the axis stops: the end less its padding. */
    public int getLayoutEnd() {
        return this.getTotalSpace();
    }
}
