package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ClippedImageView is an android.widget.ImageView. It provides the same functionality as ImageView and in addition it provides an option
 * to clip the image that is displayed through the setClipRect method. Only the part of the image inside the clipping rectangle is drawn.
 */
public class ClippedImageView extends ImageView {
    private final Rect clipBounds = new Rect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);

    public ClippedImageView (Context context) {
        super(context);
    }

    public ClippedImageView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClippedImageView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the clip rectangle to the specified dimensions. Nothing happens if there is no drawable or the view has no size yet.
     */
    public void setClipRect (int left, int top, int right, int bottom) {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }

        // only clip once the view has a size
        int imageWidth = getWidth();
        int imageHeight = getHeight();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }

        clipBounds.set(left, top, right, bottom);
        invalidate();
    }

    @Override
    protected void onDraw (Canvas canvas) {
        canvas.clipRect(clipBounds);
        super.onDraw(canvas);
    }
}
