/*
 * Turns one image source into a Drawable plus an ImageType for a ContainerWidget. The constructor
 * branches on the source's runtime type. A String is first classed by detectImageType, and only
 * non-animated names are resolved through SkinStyle, while animated ones keep just the name so
 * openStream can read the raw bytes later. A Drawable is kept as given, and an
 * ImageCallbackHelper's bitmap is scaled to the container's image width and height. Any other
 * source, or a null scaled bitmap, leaves drawable null, so callers check hasDrawable or hasSource
 * first.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

class ImageHolder {
    final ContainerWidget context;
    private Drawable drawable;
    private String source;
    private ImageType imageType;

    ImageHolder(ContainerWidget context, Object source) {
        this.drawable = null;
        this.source = null;
        this.imageType = ImageType.DEFAULT_IMAGE_TYPE;
        this.context = context;
        if (source instanceof String) {
            this.source = (String) source;
            // A GIF name leaves drawable null, so hasDrawable is false and the image has to be
            // read through openStream.
            if (ImageType.ANIMATION_IMAGE_TYPE == this.detectImageType(source)) {
                this.drawable = null;
                this.imageType = ImageType.ANIMATION_IMAGE_TYPE;
            } else {
                this.drawable = SkinStyle.resolveImage(this.source);
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    bd.setAntiAlias(true);
                }
            }
        } else if (source instanceof Drawable) {
            this.drawable = (Drawable) source;
        } else {
            if (!(source instanceof ImageCallbackHelper)) {
                return;
            }
            ImageCallbackHelper helper = (ImageCallbackHelper) source;
            Bitmap bitmap = BitmapLoader.scaleBitmap(helper.getBitmap(), ContainerWidget.imageWidthOf(context), ContainerWidget.imageHeightOf(context));
            if (bitmap == null) {
                return;
            }
            this.drawable = new ScaledBitmapDrawable(bitmap);
        }
    }

    static ImageType imageTypeOf(ImageHolder holder) {
        return holder.imageType;
    }

    /**
     * Classes a name as animated when its extension contains "gif" in any case; for example,
     * "logo.GIF" gives ".GIF", which lowers to ".gif". Without an extension, app type 3 logs and
     * falls back to the default type, while other app types sniff the stream's content type.
     * Non-String input returns the default. Every call also clears the container's current image.
     */
    public ImageType detectImageType(Object image) {
        String ext = null;
        ContainerWidget.setCurrentImage(this.context, null);
        ImageType imageType = ImageType.DEFAULT_IMAGE_TYPE;
        if (image instanceof String) {
            String imageStr = (String) image;
            int position = imageStr.lastIndexOf(".");
            // The check position > 0 skips a leading dot, so ".gif" counts as having no extension
            // and goes to the content sniffing branch.
            if (position > 0) {
                ext = imageStr.substring(position);
            }
            if (!TextUtils.isEmpty(ext)) {
                if (ext.toLowerCase().contains("gif")) {
                    imageType = ImageType.ANIMATION_IMAGE_TYPE;
                }
            } else {
                KonyMain actContext = KonyMain.getActivityContext();
                if (actContext != null) {
                    String mimeType;
                    if (KonyMain.getAppType() == 3) {
                        KonyApplication.rz().log(0, "KonyImage", "Error :: resource Name should explicitly specify by extension. Example :: \" img.png\" if image type is of png");
                        imageType = ImageType.DEFAULT_IMAGE_TYPE;
                    } else {
                        InputStream in = actContext.Gz(imageStr);
                        if (in != null) {
                            try {
                                try {
                                    // The type is guessed from the stream's first bytes. A null
                                    // result or any non-gif type keeps the default, and an
                                    // IOException also leaves the default.
                                    mimeType = URLConnection.guessContentTypeFromStream(in);
                                    if (mimeType != null && mimeType.contains("gif")) {
                                        imageType = ImageType.ANIMATION_IMAGE_TYPE;
                                    } else {
                                        CommonUtil.Zz(in);
                                        imageType = ImageType.DEFAULT_IMAGE_TYPE;
                                    }
                                } catch (IOException e) {
                                    CommonUtil.Zz(in);
                                }
                            } catch (Throwable throwable) {
                                CommonUtil.Zz(in);
                                throw throwable;
                            }
                        }
                        // Every path that does not rethrow reaches CommonUtil.Zz here, even with a
                        // null stream and even when the branch above already passed the stream to
                        // it.
                        CommonUtil.Zz(in);
                    }
                }
            }
        }
        return imageType;
    }

    public boolean hasDrawable() {
        return this.drawable != null;
    }

    public boolean hasSource() {
        return this.source != null;
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * Detaching the callback stops the drawable from holding a reference to, or invalidating, the
     * view it was last attached to.
     */
    public void clearCallback() {
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }
    }

    /**
     * App type 3 opens the name as a data file through AppPaths. Other types look up a resource id
     * and open it as a raw resource only when the id is positive. A null source, or an id of 0 or
     * less, yields null.
     */
    public InputStream openStream() {
        if (this.source != null) {
            if (KonyMain.getAppType() == 3) {
                return AppPaths.openDataFile(this.source);
            }
            KonyMain actContext = KonyMain.getActivityContext();
            int rezID = actContext.tz(this.source);
            if (rezID > 0) {
                return this.context.getResources().openRawResource(rezID);
            }
        }
        return null;
    }

    public ImageType getImageType() {
        return imageType;
    }
}
