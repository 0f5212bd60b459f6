/*
 * Draws solid-color dividers between RecyclerView items, either below each item in a vertical list
 * or to the right of each item in a horizontal one. getItemOffsets reserves dividerSize pixels on
 * that side of every item, and onDraw paints the divider drawable into that reserved strip. Both
 * passes read the same orientation, size and drawable fields, so the space left and the strip
 * painted stay the same size.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * An ARGB int; -7829368 is 0xFF888888, an opaque mid gray, which the divider field below also
     * uses.
     */
    public static final int DEFAULT_COLOR = -7829368;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int orientation;
    /**
     * Defaults to 1dp converted to pixels by SkinStyle.dpToPx; setDividerSize takes raw pixels.
     */
    private int dividerSize = SkinStyle.dpToPx(1);
    private Drawable divider = new ColorDrawable(-7829368);

    public ListDividerDecoration2(Context context, int i) {
        setOrientation(i);
    }

    /**
     * Only 0 (HORIZONTAL) and 1 (VERTICAL) are accepted; any other value throws, so orientation
     * always holds one of the two.
     */
    public void setOrientation(int i) {
        if (i == 0 || i == 1) {
            this.orientation = i;
            return;
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    /**
     * Replaces the drawable with a new ColorDrawable; the current size and orientation are kept.
     */
    public void setDividerColor(int i) {
        this.divider = new ColorDrawable(i);
    }

    public void setDividerSize(int i) {
        this.dividerSize = i;
    }

    public int getDividerSize() {
        return this.dividerSize;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, int i, RecyclerView recyclerView) {
        if (this.orientation == 1) {
            rect.set(0, 0, 0, this.dividerSize);
        } else {
            rect.set(0, 0, this.dividerSize, 0);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        // With no attached children there is nothing to draw.
        if (childCount != 0) {
            int paddingLeft = recyclerView.getPaddingLeft();
            int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                // Children with zero height get no divider.
                if (childAt.getHeight() != 0) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                    // The strip starts below the child's bottom margin and spans the width inside
                    // the list's padding; bottom 100, margin 4 and size 2 give y from 104 to 106.
                    int bottom = childAt.getBottom() + layoutParams.bottomMargin;
                    this.divider.setBounds(paddingLeft, bottom, width, this.dividerSize + bottom);
                    this.divider.draw(canvas);
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDraw(Canvas canvas, RecyclerView recyclerView) {
        if (this.orientation == 1) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    /**
     * Unlike drawVertical, this pass skips no child, even one of zero width.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // Right edge 200, margin 4 and size 2 give a strip from x 204 to 206, spanning the
            // height inside the list's padding.
            int right = childAt.getRight() + layoutParams.rightMargin;
            this.divider.setBounds(right, paddingTop, this.dividerSize + right, height);
            this.divider.draw(canvas);
        }
    }
}
