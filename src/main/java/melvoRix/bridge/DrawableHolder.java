/*
 * Supplies a drawable for a widget. A drawable set directly is returned as is. Otherwise one is
 * built from the skin style's background, layered over the style's border when both exist. release
 * drops the drawable's view callback and disposes the held container widget.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Holds a drawable, or builds one from its skin style
 * when none is set.
 *
 */
class DrawableHolder {
    protected Drawable drawable;
    public ContainerWidget resource;
    public SkinStyle imageSource;
    public boolean visible;

    DrawableHolder() {
    }

    public Drawable getDrawable() {
        if (this.drawable != null) {
            return this.drawable;
        }
        final SkinStyle imageSource = this.imageSource;
        Drawable drawable = null;
        if (imageSource != null) {
            // A style whose fill color is 0 gets a temporary fill of -3355444 while its background
            // drawable is built. Its fill is then set back to 0, so the style is left as it was.
            if (this.imageSource.getFillColor() == 0) {
                this.imageSource.setFillColor(-3355444);
                drawable = this.imageSource.getBackgroundDrawable();
                this.imageSource.setFillColor(0);
            } else {
                drawable = this.imageSource.getBackgroundDrawable();
            }
            final Drawable borderDrawable = this.imageSource.getBorderDrawable();
            if (borderDrawable != null && drawable != null) {
                // The border is the bottom layer and the background the top. The top layer is
                // inset by the corner radius on every side, so a radius of 8 leaves an 8-pixel
                // ring of border showing around the background.
                Drawable drawable2 = new LayerDrawable(new Drawable[]{borderDrawable, drawable});
                final int cornerRadius = this.imageSource.getCornerRadius();
                ((LayerDrawable) drawable2).setLayerInset(1, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
                drawable = drawable2;
            }
        }
        // This is null when nothing is set and there is no skin style, or when the style yields no
        // background, even if it has a border.
        return drawable;
    }

    public void release() {
        if (this.drawable != null) {
            // Clearing the callback stops the drawable from invalidating the view it was attached
            // to.
            this.drawable.setCallback(null);
        }
        this.drawable = null;
        final ContainerWidget resource = this.resource;
        if (resource != null) {
            resource.dispose();
        }
        this.resource = null;
    }
}
