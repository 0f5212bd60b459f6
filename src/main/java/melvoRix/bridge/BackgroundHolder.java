/*
 * Holds a view's background state and builds a drawable from a SkinStyle, layering the fill over
 * the border when both exist.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

class BackgroundHolder {
    public boolean enabled = true;
    public boolean visible;
    public View view;

    protected Drawable background;
    public SkinStyle borderStyle;

    /**
     * An explicit background takes precedence; otherwise the style decides, and the built drawable
     * is returned without being cached.
     */
    public Drawable buildBackground() {
        if (this.background != null) {
            return this.background;
        }
        if (this.borderStyle == null) {
            return null;
        }
        Drawable bg;
        // A zero fill is swapped for a fixed non-zero colour only while the fill drawable is
        // built, then restored so the style is left unchanged.
        if (this.borderStyle.getFillColor() == 0) {
            this.borderStyle.setFillColor(-3355444);
            Drawable gradientDrawable = this.borderStyle.getBackgroundDrawable();
            this.borderStyle.setFillColor(0);
            bg = gradientDrawable;
        } else {
            bg = this.borderStyle.getBackgroundDrawable();
        }
        Drawable border = this.borderStyle.getBorderDrawable();
        if (border != null && bg != null) {
            // Layer 1, the fill, is inset on all four sides by the corner radius, e.g. a radius of
            // 8 leaves 8 units of border showing on each edge.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{border, bg});
            int sw = this.borderStyle.getCornerRadius();
            layerDrawable.setLayerInset(1, sw,
                    sw,
                    sw,
                    sw);
            return layerDrawable;
        } else {
            return bg;
        }
    }

    public void release() {
        if (this.background != null) {
            this.background.setCallback(null);
        }
        this.background = null;
        // The view must be a ContainerWidget, since it is cast without a type check.
        if (this.view != null) {
            ((ContainerWidget) this.view).releaseBackground();
        }
        this.view = null;
    }
}
