/*
 * Renders a blurred snapshot of a source view. On the first onDraw after a source is set, the
 * source is drawn into a bitmap shrunk by the scale factor. Each later onDraw blurs that bitmap,
 * draws it scaled back up, then fills with the tint colour. When KonyMain.Zd is set, drawBlurred
 * is used instead: it hands the bitmap to VulkanWrapper asynchronously when that is available and
 * otherwise blurs synchronously. An asynchronous result arrives in onBitmapReady and is kept as
 * overlayBitmap for the draws that follow.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.android.renderscript.Toolkit;

public class BlurView extends View implements BitmapCallback {
    private Canvas blurCanvas;
    private Bitmap blurBitmap;
    public float blurRadius;
    private int backgroundColor;
    private int scale;
    private View sourceView;
    final RippleEffect owner;
    final int defaultColor;
    private Bitmap overlayBitmap;

    /**
     * Guards the one-time snapshot. While it stays true, changes to the source view are not
     * re-captured.
     */
    public boolean drawn;
    final int downscale;

    public BlurView(RippleEffect rippleEffect, Context context) {
        super(context);
        owner = rippleEffect;
        this.overlayBitmap = null;
        drawn = false;
        this.defaultColor = Color.parseColor("");
        this.downscale = 2;
        setScale(2);
        setTintColor(defaultColor);
    }

    private void setScale(int i) {
        this.scale = i;
    }

    void drawBlurred(Context context, Canvas canvas) {
        // A new wrapper is built on every call, but the availability test reads a static flag. In
        // the asynchronous case nothing is drawn from blurBitmap in this pass; only an earlier
        // overlay, if any, appears.
        VulkanWrapper vulkanWrapper = new VulkanWrapper(getContext());
        if (VulkanWrapper.available) {
            vulkanWrapper.processBitmapAsync(blurBitmap, blurRadius, this);

        } else {
            drawBlurredBitmap(canvas);
        }
        // The overlay comes from the reduced bitmap, so it is scaled back up. With scale 2, a
        // 540x960 overlay covers 1080x1920.
        if (overlayBitmap != null) {
            canvas.save();
            int scaledscale = scale;
            canvas.scale(scaledscale, scaledscale);
            canvas.drawBitmap(overlayBitmap, 0f, 0f, null);
            canvas.restore();
        }

    }


    public void setBlurRadius(float radius) {
        this.blurRadius = radius;
    }

    public void setTintColor(int color) {
        this.backgroundColor = color;
    }

    protected boolean prepareBlurCanvas() {
        int width = sourceView.getMeasuredWidth();
        int height = sourceView.getMeasuredHeight();

        int factor = this.scale;
        // Integer division drops odd pixels: a 1081x1921 source with factor 2 gives 540x960. A
        // source that is not yet measured (size 0) makes createBitmap throw rather than return
        // null.
        blurBitmap = Bitmap.createBitmap(width / factor, height / factor, Bitmap.Config.ARGB_8888);
        if (blurBitmap == null) return false;

        blurCanvas = new Canvas(blurBitmap);
        float scale = this.scale;
        // Shrinking the canvas lets sourceView.draw use full-size coordinates while writing into
        // the reduced bitmap.
        blurCanvas.scale(1 / scale, 1 / scale);
        return true;
    }

    public Bitmap applyBlur(Bitmap bmp) {
        // The radius is truncated to an int, so 7.9 becomes 7.
        return Toolkit.INSTANCE.blur(bmp, (int) blurRadius);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onBitmapReady(Bitmap blurredBitmap) {
        // invalidate only schedules a redraw, so when this runs on the UI thread the assignment
        // below is already visible to that redraw.
        invalidate();
        overlayBitmap = blurredBitmap;
    }

    public void setSource(View view) {
        this.sourceView = view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawn is set only after the bitmap and canvas were created, so a failed prepare is
        // retried on the next draw.
        if (!drawn && sourceView != null) {
            if (prepareBlurCanvas()) {
                drawn = true;
                sourceView.draw(blurCanvas);
            }
        }

        if (blurBitmap != null) {
            if (KonyMain.Zd) {
                drawBlurred(getContext(), canvas);
            } else {
                drawBlurredBitmap(canvas);
            }
            // The tint is drawn after the blurred image, so it lies over it.
            canvas.drawColor(backgroundColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    void drawBlurredBitmap(Canvas canvas) {
        Bitmap blurredBitmap = applyBlur(blurBitmap);
        canvas.save();
        // Undoes the reduction from prepareBlurCanvas, so the small bitmap fills the view's full
        // size.
        canvas.scale(scale, scale);
        canvas.drawBitmap(blurredBitmap, 0f, 0f, null);
        canvas.restore();
    }
}
