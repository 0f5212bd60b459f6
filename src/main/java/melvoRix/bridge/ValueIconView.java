package melvoRix.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The icon beside the label of a SelectableView: an image given by name (setTextValue) or as an
 * image object (setObjectValue). The values and padding set before finishSetup are applied to the
 * ImageView it builds; later values replace the image at once.
 */
public class ValueIconView {
    private final Context context;
    private ImageView imageView = null;
    private Drawable image = null;
    private int[] padding = null;

    public ValueIconView(Context context) {
        this.context = context;
    }

    public void setTextValue(String imageName) {
        setImage(SkinStyle.resolveImage(imageName));
    }

    public void setObjectValue(Object imageObject) {
        setImage(SkinStyle.toBitmapDrawable(imageObject));
    }

    private void setImage(Drawable drawable) {
        this.image = drawable;
        if (this.imageView != null) {
            this.imageView.setImageDrawable(drawable);
        }
    }

    /** Left, top, right, bottom in pixels. */
    public void setPadding(int[] padding) {
        this.padding = padding;
        if (this.imageView != null) {
            this.imageView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }

    public void finishSetup() {
        if (this.imageView == null) {
            this.imageView = new ImageView(this.context);
        }
        this.imageView.setImageDrawable(this.image);
        if (this.padding != null) {
            this.imageView.setPadding(this.padding[0], this.padding[1], this.padding[2], this.padding[3]);
        }
    }

    public View createView() {
        if (this.imageView == null) {
            finishSetup();
        }
        return this.imageView;
    }

    public void release() {
        if (this.image != null) {
            this.image.setCallback(null);
            SkinStyle.releaseDrawable(this.image);
            this.image = null;
        }
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView = null;
        }
    }
}
