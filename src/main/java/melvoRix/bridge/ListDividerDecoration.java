/*
 * Reserves gap space after each RecyclerView item as divider room, putting one size on the right
 * edge and the other on the bottom depending on orientation. Both sizes start at zero pixels. They
 * change only when a size string has been set and the matching update method is then called with a
 * GridLayoutManager, which supplies the length the string is resolved against. Items the
 * RecyclerBaseAdapter marks special get no gap.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int DEFAULT_COLOR = -7829368;
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private Drawable horizontalDrawable;
    private int horizontalSize;
    private Drawable verticalDrawable;
    private int verticalSize;
    private int orientation;
    private String horizontalSource;
    private String verticalSource;

    public ListDividerDecoration(Context context, int orientation) {
        this.horizontalDrawable = new ColorDrawable(DEFAULT_COLOR);
        this.horizontalSize = SkinStyle.dpToPx(0);
        this.verticalDrawable = new ColorDrawable(DEFAULT_COLOR);
        this.verticalSize = SkinStyle.dpToPx(0);
        // Routing through setOrientation makes an invalid orientation fail construction with
        // IllegalArgumentException.
        this.setOrientation(orientation);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (this.orientation == HORIZONTAL) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        parent.getChildCount();
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        parent.getChildCount();
    }

    public void setOrientation(int orientation) {
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
        }
    }

    public void setHorizontalColor(int color) {
        this.horizontalDrawable = new ColorDrawable(color);
    }

    public void setHorizontalSource(String source) {
        this.horizontalSource = source;
    }

    public void setVerticalColor(int color) {
        this.verticalDrawable = new ColorDrawable(color);
    }

    public void setVerticalSource(String source) {
        this.verticalSource = source;
    }

    /**
     * Resolves the horizontal source against the layout's end padding, and the long result is
     * truncated to int. Without a source, the current size is kept.
     */
    public void updateHorizontalSize(GridLayoutManager gridLayoutHelper) {
        if (this.horizontalSource != null) {
            int end = gridLayoutHelper.getEndPadding();
            long sizeUnit = SizeUnits.parseSize(this.horizontalSource);
            this.horizontalSize = (int) SizeUnits.resolveSize(sizeUnit, 268435456L, end);
        }

    }

    /**
     * Works like updateHorizontalSize but resolves against getEndAfterPadding instead.
     */
    public void updateVerticalSize(GridLayoutManager gridLayoutHelper) {
        if (this.verticalSource != null) {
            int totalSpace = gridLayoutHelper.getEndAfterPadding();
            long sizeUnit = SizeUnits.parseSize(this.verticalSource);
            this.verticalSize = (int) SizeUnits.resolveSize(sizeUnit, 268435456L, totalSpace);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerBaseAdapter adapter = (RecyclerBaseAdapter) parent.getAdapter();
        // A view being removed can report RecyclerView.NO_POSITION (-1), and that value reaches
        // isItemSpecial unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (adapter.isItemSpecial(position)) {
            outRect.set(VERTICAL, VERTICAL, VERTICAL, VERTICAL);
        } else {
            int right;
            int bottom;
            // Orientation swaps the two sizes: with horizontalSize 4 and verticalSize 8,
            // HORIZONTAL gives offsets (0, 0, 8, 4) and VERTICAL gives (0, 0, 4, 8).
            if (this.orientation == HORIZONTAL) {
                right = this.verticalSize;
                bottom = this.horizontalSize;
            } else {
                right = this.horizontalSize;
                bottom = this.verticalSize;
            }
            // VERTICAL is 0, so left and top are always zero and only right and bottom carry the
            // gap.
            outRect.set(VERTICAL, VERTICAL, right, bottom);
        }

    }

    public int getHorizontalSize() {
        return this.horizontalSize;
    }

    public int getVerticalSize() {
        return this.verticalSize;
    }
}
