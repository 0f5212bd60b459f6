/*
 * Draws a seek bar track through a borrowed LayerDrawable whose progress layers show a clipped
 * custom drawable and whose background layer shows the thumb drawable. Drawing, level changes and
 * bounds go to that LayerDrawable, and on a bounds change every layer is inset top and bottom so
 * it stays verticalInset tall and centered. Alpha and color filters are ignored, state changes
 * only trigger a redraw, and run() invalidates so the drawable can be posted as a Runnable.
 */
package melvoRix.bridge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

/**
 * Wraps the LayerDrawable taken from d and replaces its progress and background layers. If no
 * LayerDrawable is found, layerDrawable stays null and nothing is drawn.
 */
public class SeekBarDrawable extends Drawable implements Runnable {
    private static final String TAG = "CustomSeekBarDrawable";

    private int verticalInset;
    private Drawable layerDrawable;
    /**
     * inset is the height each layer keeps after onBoundsChange; the LayerDrawable found in d is
     * changed in place.
     */
    public SeekBarDrawable(Drawable d, Drawable progress, Drawable thumb, int inset) {
          this.verticalInset=inset;
        LayerDrawable layerDrawable = null;
        if (d instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) d;
        } else if (d instanceof SeekBarDrawable) {
            layerDrawable = (LayerDrawable) ((SeekBarDrawable) d).layerDrawable;
        } else if (d instanceof StateListDrawable) {
            // Takes the first LayerDrawable among the state list's children.
            DrawableContainer.DrawableContainerState constantState
                    = (DrawableContainer.DrawableContainerState) ((StateListDrawable) d).getConstantState();
            Drawable[] children = constantState.getChildren();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    if ((children[i] instanceof LayerDrawable)) {
                        layerDrawable = (LayerDrawable) children[i];
                        break;
                    }
                }
            }
        }

        if (layerDrawable == null) {
            return;
        }

        this.layerDrawable = layerDrawable;
        Drawable progressTmp;
        if (progress != null) {
            // The ClipDrawable shows a level-proportional share of progress from the left; the
            // same clip serves as both progress and secondary progress and takes the old progress
            // layer's bounds.
            progressTmp = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressTmp.setBounds(((LayerDrawable) this.layerDrawable).findDrawableByLayerId(android.R.id.progress).getBounds());
            ((LayerDrawable) this.layerDrawable).setDrawableByLayerId(android.R.id.progress, progressTmp);
            ((LayerDrawable) this.layerDrawable).setDrawableByLayerId(android.R.id.secondaryProgress,
                    progressTmp);
        }
        if (thumb != null) {
            thumb.setBounds(((LayerDrawable) this.layerDrawable).findDrawableByLayerId(android.R.id.background).
                    getBounds());
            ((LayerDrawable) this.layerDrawable).setDrawableByLayerId(android.R.id.background, thumb);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (layerDrawable != null) {
            layerDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (layerDrawable == null) {
            return;
        }
        LayerDrawable ld = ((LayerDrawable) layerDrawable);
        int count = ld.getNumberOfLayers();
        for (int i = 0; i < count; i++) {
            Drawable progressDrawable = ld.findDrawableByLayerId(ld.getId(i));
            // Center every layer vertically within the bounds
            int topPadding=(Math.abs(bounds.height())-verticalInset)/2;

            // Example: bounds 48 px high and an inset of 8 give topPadding 20, leaving an 8 px
            // band in the middle.
            ld.setLayerInset(i, 0, topPadding, 0, topPadding);
        }
        layerDrawable.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Forwarding the level lets the clipped progress follow the seek position; false when no
        // LayerDrawable was found.
        return layerDrawable != null && layerDrawable.setLevel(level);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Redraws on every state change but reports no change of appearance.
        invalidateSelf();
        return false;
    }


    @Override
    public void run() {
        invalidateSelf();
    }
}
