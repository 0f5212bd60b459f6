package melvoRix.bridge;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * One layer of a ripple background (an entry of contentLayers): a skin or image name, its
 * backgroundType, whether it is the mask layer and the padding around it.
 */
class DrawableDescriptor {
    /** backgroundType of a layer whose background names an image; any other type names a skin. */
    static final int TYPE_IMAGE = 2;

    final RippleDrawableBuilder owner;
    String background;
    int type;
    boolean mask;
    Rect padding;

    DrawableDescriptor(RippleDrawableBuilder owner, String background, int type, boolean mask, Rect padding) {
        this.owner = owner;
        this.background = background;
        this.type = type;
        this.mask = mask;
        this.padding = padding;
    }

    static void setBackground(DrawableDescriptor descriptor, String background) {
        descriptor.background = background;
    }

    static void setMask(DrawableDescriptor descriptor, boolean mask) {
        descriptor.mask = mask;
    }

    static void setPadding(DrawableDescriptor descriptor, Rect padding) {
        descriptor.padding = padding;
    }

    /** The layer's drawable, inset by its padding; null when the background resolves to nothing. */
    Drawable createDrawable() {
        Drawable drawable;
        if (this.background == null) {
            drawable = null;
        } else if (this.type == TYPE_IMAGE) {
            drawable = SkinStyle.resolveImage(this.background);
        } else {
            SkinStyle skin = SkinResolver.resolveStyle(this.background);
            drawable = skin != null ? skin.getCombinedDrawable() : null;
        }
        if (drawable != null && this.padding != null) {
            drawable = new InsetDrawable(drawable, this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
        }
        return drawable;
    }
}
