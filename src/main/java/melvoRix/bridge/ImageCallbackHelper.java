/*
 * Wraps an image held as RawBytes for script-side image calls. Constructors build it from a
 * bitmap, raw bytes, a rendered widget, a named skin image or another instance, and most of them
 * pass through normalizeBytes so the stored content becomes a decoded bitmap. decodeBitmap is the
 * shared reader: scale, rotate, compress and crop each decode the current content, replace
 * rawBytes with the result and refresh the cached width, height and mime type, which the getters
 * otherwise fill lazily. Static helpers cut images into new script objects, look up gallery images
 * and post callback messages, and writeToMediaGallery runs its checks before a background save.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Objects;

public class ImageCallbackHelper extends KonyJSObject {

    /**
     * Marks width and height as not yet known, so getWidth and getHeight decode bounds when they
     * see it; compress resets both to it, and as a format code in toRawBytes it keeps the stored
     * encoding.
     */
    public static final int UNSET = -1;

    /**
     * Format codes taken by compress and toRawBytes; compress treats any code other than
     * FORMAT_PNG as JPEG.
     */
    public static final int FORMAT_PNG = 0;
    public static final int FORMAT_JPEG = 1;

    /**
     * Codes passed to sendErrorMessage as the first callback value under key0.
     */
    public static final int ERROR_GENERAL = 4;
    public static final int ERROR_STORAGE_FULL = 2;
    public static final int ERROR_UNAVAILABLE = 3;
    private static final String TAG = "Image";

    /**
     * Current image content, replaced by a new wrapper on every transform; it stays null when a
     * widget capture fails.
     */
    private RawBytes rawBytes;
    /**
     * Mime type from the last stream or byte decode; null after reading bitmap content or after a
     * failed read.
     */
    private String mimeType;
    /**
     * Cached size, rewritten by every decodeBitmap call and by the transforms that know the new
     * size.
     */
    private int width = UNSET;
    private int height = UNSET;

    /**
     * Wraps a bitmap and normalizes it, which also fills the cached size through decodeBitmap.
     */
    public ImageCallbackHelper(final Bitmap rawBytes, long handle) {
        this.rawBytes = new RawBytes(rawBytes, 0L);
        this.jz = handle;
        normalizeBytes();
    }

    /**
     * Captures the on-screen area of a rendered widget; throws for a widget in backup state, and
     * returns with no content when the widget has no visible area.
     */
    public ImageCallbackHelper(final LuaWidget luaWidget, boolean forceCapture, long handle) {

        if (luaWidget.getWidgetState() == LuaWidget.KONY_WIDGET_BACKUP) {
            throw new LuaError(1001, "Error", "Cannot create image from widget that is not rendered already");
        }

        final View widget = luaWidget.getWidget();
        // Single-slot holder given to the capture task; slot 0 is read after the wait, and a null
        // there leaves rawBytes unset.
        final Bitmap[] imageBitmap = new Bitmap[1];

        final Rect rect = new Rect();
        // getGlobalVisibleRect fills rect with the visible area in screen coordinates and returns
        // false when none of the view is visible.
        if (widget.getGlobalVisibleRect(rect) == false) {
            KonyApplication.rz().Wcz(2, TAG, "Cannot create image from widget that is out of bounds");
            return;
        }

        SignalingRunnable captureRunnable = new SignalingRunnable(new ScreenCaptureTask(this, rect, imageBitmap));
        KonyMain.yb(captureRunnable);

        // Wait for signal
        captureRunnable.await();

        // normalizeBytes is not called here, so a failed capture leaves rawBytes null and the
        // handle unset instead of throwing.
        if (imageBitmap[0] != null) {
            this.rawBytes = new RawBytes(imageBitmap[0], 0L);
            this.jz = handle;
        }

    }

    public ImageCallbackHelper(RawBytes bytes, long handle) {
        this.rawBytes = bytes;
        this.jz = handle;
        normalizeBytes();
    }

    /**
     * Draws the widget into a new bitmap of its own size; exceptions and OutOfMemoryError are
     * caught, so the instance then ends up with null content instead of failing.
     */
    public ImageCallbackHelper(LuaWidget bitmapFromWidget, long handle) {
        if (bitmapFromWidget.getWidgetState() == LuaWidget.KONY_WIDGET_BACKUP) {
            throw new LuaError(1001, "Error", "Cannot create image from widget that is not rendered already");
        }
        Bitmap bitmap = null;
        View widget = bitmapFromWidget.getWidget();
        try {
            Bitmap capture;
            // A FlexScrollView is taken from its drawing cache; every other view is drawn onto a
            // canvas.
            if (!(widget instanceof FlexScrollView)) {
                boolean imageMemoryEnabled = false;
                try {
                    Method isHarewareAcclerated = View.class.getMethod("isHardwareAccelerated");
                    // The invoke target is the view, so the flag reports whether the view is
                    // hardware accelerated.
                    imageMemoryEnabled = (Boolean) isHarewareAcclerated.invoke(widget);
                } catch (Exception e) {
                    KonyApplication.rz().Wcz(0, TAG, e.getMessage());
                }
                // Both branches allocate the same ARGB_8888 bitmap; the non-accelerated path
                // switches the view to a hardware layer around the allocation and to a software
                // layer before the draw below.
                if (imageMemoryEnabled) {
                    capture = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    widget.postInvalidateDelayed(1);
                    widget.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    capture = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
                    widget.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                Canvas canvas = new Canvas();
                canvas.setBitmap(capture);
                widget.draw(canvas);
            } else {
                // The cache is only enabled while the bitmap is built from it, then disabled
                // again.
                widget.setDrawingCacheEnabled(true);
                capture = Bitmap.createBitmap(widget.getDrawingCache());
                widget.setDrawingCacheEnabled(false);
            }
            bitmap = capture;
        } catch (OutOfMemoryError e) {
            KonyApplication.rz().Wcz(2, TAG, "OutOfMemoryError");
        } catch (Exception exception) {
            KonyApplication.rz().Wcz(2, TAG, exception.getMessage());
        }
        // As with the other widget constructor, content and handle are only set when drawing
        // produced a bitmap.
        if (bitmap != null) {
            this.rawBytes = new RawBytes(bitmap, 0L);
            this.jz = handle;
        }
    }

    /**
     * Only a BitmapDrawable gives content, so any other drawable, or none, leaves rawBytes null
     * and normalizeBytes throws.
     */
    public ImageCallbackHelper(String imageName, long handle) {
        Drawable drawable = SkinStyle.resolveImage(imageName);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                this.rawBytes = new RawBytes(bitmap, 0L);
            }
        }
        this.jz = handle;
        normalizeBytes();
    }

    /**
     * Starts from the source's RawBytes object, but normalizeBytes then points this instance at a
     * new wrapper, so later transforms here reassign only this instance's field.
     */
    public ImageCallbackHelper(ImageCallbackHelper image, long handle) {

        this.rawBytes = image.rawBytes;
        this.jz = handle;
        normalizeBytes();
    }

    /**
     * True when the app context's external volume names include external_primary; gallery lookup
     * on API 29 and above and gallery writes above S depend on it.
     */
    public static boolean isExternalPrimaryAvailable() {
        if (MediaVolumeHelper.externalVolumeNames(KonyMain.getAppContext()).contains("external_primary")) {
            return true;
        }
        return false;
    }

    /**
     * Posts a message with what 1, the callback as obj, code under key0 and text under key1; a nil
     * callback sends nothing.
     */
    public static void sendErrorMessage(Object fun, int code, String text) {
        if ((fun != LuaNil.nil)) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = fun;
            Bundle bundle = new Bundle(2);
            bundle.putSerializable("key0", code);
            bundle.putSerializable("key1", text);
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }

    /**
     * Decodes the content fully and rewraps the result as bitmap content. For content types 1003
     * and 1005 the bitmap first goes through BitmapLoader.rotateBitmap with the original content
     * and the size is re-read from that result. Throws when there is no content or the decode
     * yields null.
     */
    private void normalizeBytes() {
        if (this.rawBytes != null) {
            Bitmap bitmap = decodeBitmap(false);
            if (bitmap != null) {
                int contentType = this.rawBytes.getContentType();
                if (contentType == 1003 || contentType == 1005) {
                    bitmap = BitmapLoader.rotateBitmap(this.rawBytes.getContent(), bitmap);
                    this.width = bitmap.getWidth();
                    this.height = bitmap.getHeight();
                }
                this.rawBytes = new RawBytes(bitmap, 0L);
                return;
            }
        }
        throw new LuaError(1000, "Error", "Unable to create image from given raw bytes");
    }

    /**
     * Same message shape as sendErrorMessage but with only the text under key0.
     */
    public static void sendSuccessMessage(Object fun, String text) {
        if ((fun != LuaNil.nil)) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = fun;
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("key0", text);
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }

    /**
     * imageName must be a string and albumName, when present, a string, else LuaError 100 is
     * thrown. Returns a RawBytes script object wrapping the found URI, or null when nothing was
     * found or the lookup was skipped.
     */
    public static Object findImageInGallery(Object util) {
        LuaTable setting = (LuaTable) util;
        Object albumName = null;
        Object imagename = setting.getTable("imageName");
        if (imagename == LuaNil.nil || imagename instanceof String == false) {
            throw new LuaError(100, "Error",
                    "ImageName is not specified/Invalid ImageName passed to kony.image.findImageInGallery()");
        }
        Object albumnameObject = setting.getTable("albumName");
        if (albumnameObject != LuaNil.nil) {
            if (albumnameObject instanceof String == false) {
                throw new LuaError(100, "Error", "Inavalid albumname passed to kony.image.findImageInGallery()");
            }
            albumName = albumnameObject;
        }
        Uri mediaPath = null;
        String mString = null;
        String albumStr = null;
        // Above S the permission check is not called because of the short-circuit; at S and below
        // the lookup runs only when ensureGroup returns 50002.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S || PermissionHelper.ensureGroup(512, "permissionsDenied") == 50002) {
            if(albumName instanceof String){
                albumStr = (String)albumName;
            }
            if(imagename instanceof String){
                mString = (String)imagename;
            }
            mediaPath = getMediaUri(albumStr, mString);
        }
        if (mediaPath != null) {
            return KonyJSVM.createJSObject("kony.types.RawBytes", new Object[] { mediaPath });
        }
        return null;
    }

    /**
     * Cuts the given regions out of the image. Each rect holds the origin in left/top
     * and the region's width and height in right/bottom.
     *
     * @throws LuaError if the source cannot be decoded or a region cannot be cut
     */
    private static Bitmap[] cropBitmaps(final RawBytes rawBytes, final Rect[] frame) {
        final Bitmap originalBitmap;
        BitmapRegionDecoder regionDecoder = null;

        // Content type 1004 holds a Bitmap that is cut directly; type 1005 holds a byte array and
        // every other type is opened as a stream, and both of those go through a region decoder.
        int contentType = rawBytes.getContentType();
        if (contentType == 1004) {
            originalBitmap = (Bitmap) rawBytes.getContent();
        } else {
            originalBitmap = null;
            if (contentType == 1005) {
                byte[] content = (byte[]) rawBytes.getContent();
                try {
                    regionDecoder = BitmapRegionDecoder.newInstance(content, 0, content.length, true);
                } catch (IOException e) {
                    KonyApplication.rz().Wcz(0, TAG, "Failed to crop Image: " + e);
                    throw new LuaError(1000, "Error", "Failed to crop iamge");
                }
            } else {
                InputStream inputStream = null;
                try {
                    inputStream = rawBytes.openInputStream2();
                    regionDecoder = BitmapRegionDecoder.newInstance(inputStream, true);
                } catch (IOException e) {
                    KonyApplication.rz().Wcz(0, TAG, "Failed to crop Image: " + e);
                    throw new LuaError(1000, "Error", "Failed to crop iamge");
                } finally {
                    CommonUtil.Zz(inputStream);
                }

            }
        }
        if (originalBitmap != null || regionDecoder != null) {
            Bitmap[] bitmaps = new Bitmap[frame.length];
            for (int c = 0; c < bitmaps.length; c++) {
                final Rect rect = frame[c];

                Bitmap bitmap = null;
                if (originalBitmap != null) {
                    // Here right and bottom are passed as width and height, e.g. rect
                    // (10,20,30,40) cuts x 10 to 39 and y 20 to 59.
                    bitmap = Bitmap.createBitmap(originalBitmap, rect.left, rect.top, rect.right, rect.bottom);
                } else if (regionDecoder != null) {
                    // The decoder takes edges, so the size is added to the origin: the same rect
                    // (10,20,30,40) becomes Rect(10,20,40,60).
                    bitmap = regionDecoder.decodeRegion(
                            new Rect(rect.left, rect.top, rect.left + rect.right, rect.top + rect.bottom), null);
                }

                // One failed region aborts the whole call; no partial array is returned.
                if (bitmap == null) {
                    throw new LuaError(1000, "Error", "Failed to crop iamge");
                }

                bitmaps[c] = bitmap;
            }
            return bitmaps;
        }

        // Reached when neither a source bitmap nor a decoder was obtained, e.g. type 1004 content
        // that is null.
        throw new LuaError(1000, "Error", "Failed to crop iamge");
    }

    /**
     * Reads the current content and rewrites width, height and mimeType from it. With justBounds,
     * encoded content yields only size and mime type and a null bitmap, while bitmap content
     * always returns the stored bitmap itself. No content or a stream IOException gives UNSET
     * sizes, null mime type and a null result.
     */
    private Bitmap decodeBitmap(boolean justBounds) {
        Bitmap bitmap = null;
        int contentType;
        int width = UNSET;
        int height = UNSET;
        String mimeType = null;
        RawBytes rawBytes = this.rawBytes;
        if (rawBytes != null) {
            contentType = rawBytes.getContentType();
            if (contentType == 1004) {
                bitmap = (Bitmap) this.rawBytes.getContent();
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } else if (contentType == 1005) {
                byte[] rawArray = (byte[]) this.rawBytes.getContent();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = justBounds;
                bitmap = BitmapFactory.decodeByteArray(rawArray, 0, rawArray.length, opts);
                width = opts.outWidth;
                height = opts.outHeight;
                mimeType = opts.outMimeType;
            } else {
                InputStream inputStream = null;
                try {
                    inputStream = this.rawBytes.openInputStream2();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = justBounds;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                    width = opts.outWidth;
                    height = opts.outHeight;
                    mimeType = opts.outMimeType;
                } catch (IOException e) {
                    KonyApplication.rz().Wcz(0, TAG, "Unable to decode bitmap bounds: " + e);
                } finally {
                    CommonUtil.Zz(inputStream);
                }
            }
        }

        // Assigned on every path, so a failed read also clears a previously cached size and mime
        // type.
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        return bitmap;
    }

    /**
     * Splits into a grid of equal cells; counts of zero or less become 1. Integer division drops
     * leftover pixels, e.g. 100x50 with 3 columns and 2 rows gives 33x25 cells and leaves the last
     * pixel column out.
     */
    public static ImageCallbackHelper[] splitImage(ImageCallbackHelper source, int columns, int rows) {
        if (columns <= 0) {
            columns = 1;
        }
        if (rows <= 0) {
            rows = 1;
        }

        int srcW = source.getWidth();
        int srcH = source.getHeight();

        int destW = srcW / columns;
        int destH = srcH / rows;

        int c = 0;
        Rect[] cells = new Rect[columns * rows];
        // Cells are filled column by column: with 2 columns and 2 rows the order is column 0 row
        // 0, column 0 row 1, column 1 row 0, column 1 row 1.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                Rect rect = new Rect();
                rect.left = i * destW;
                rect.top = j * destH;
                // right and bottom carry the cell size, following the origin-plus-size convention
                // cropBitmaps reads.
                rect.right = destW;
                rect.bottom = destH;
                cells[c++] = rect;
            }
        }

        return cropRegions(source, cells);
    }

    /**
     * Returns null for a null source or an empty or null cell list; otherwise each cut bitmap
     * becomes a new RawBytes and then a new image script object, in the order of cells.
     */
    public static ImageCallbackHelper[] cropRegions(ImageCallbackHelper source, Rect[] cells) {
        ImageCallbackHelper[] imageArray = null;
        if (source == null) {
            return imageArray;
        }
        if (cells == null || cells.length == 0) {
            return imageArray;
        }

        // Throws LuaError 1000 if the source cannot be decoded or any cell cannot be cut.
        Bitmap[] cropped = cropBitmaps(source.rawBytes, cells);
        imageArray = new ImageCallbackHelper[cropped.length];

        for (int i = 0; i < cropped.length; i++) {
            RawBytes bytes = (RawBytes) KonyJSVM.createJSObject("kony.types.RawBytes", new Object[] {cropped[i]});
            imageArray[i] = (ImageCallbackHelper) KonyJSVM.createJSObject("kony.image.Image", new Object[] {bytes});
        }

        return imageArray;
    }

    /**
     * On API 29 and above the lookup needs the external_primary volume and yields null without it;
     * older releases use BitmapLoader.findExistingImageUri.
     */
    public static Uri getMediaUri(String albumName, String imageName) {

        Uri returnVal;

        if (Build.VERSION.SDK_INT >= 29) {
            if (isExternalPrimaryAvailable()) {
                returnVal = BitmapLoader.findImageUri(albumName, imageName);
            } else {
                returnVal = null;
            }

        } else {
            returnVal = BitmapLoader.findExistingImageUri(albumName, imageName);
        }

        return returnVal;

    }

    /**
     * Returns a RawBytes script object over the current content, re-encoding at full quality first
     * when the requested format does not match. JPEG accepts image/jpeg or image/jpg as is and PNG
     * accepts image/png.
     */
    public RawBytes toRawBytes(int format) {
        // Bounds-only read refreshes mimeType; it is null for bitmap content, so a bitmap-backed
        // image is always compressed when PNG or JPEG is requested.
        decodeBitmap(true);
        // re-encode when the current encoding is unknown or differs from the requested format
        if (format != UNSET && mimeType == null) {
            compress(format, 1f);
        } else if (format == FORMAT_JPEG && (!mimeType.equalsIgnoreCase("image/jpeg") && !mimeType.equalsIgnoreCase("image/jpg"))) {
            compress(format, 1f);
        } else if (format == FORMAT_PNG && !mimeType.equalsIgnoreCase("image/png")) {
            compress(format, 1f);
        }
        RawBytes bytes = (RawBytes) KonyJSVM.createJSObject("kony.types.RawBytes", new Object[] { rawBytes.getContent() });

        return bytes;
    }

    /**
     * Reads optional settings, throwing LuaError 100 for a wrong type, then checks in order a
     * decodable image, permission or the external_primary volume, free space and writable storage,
     * sending each failure to onFailure before a save is started.
     */
    public void writeToMediaGallery(Object args) {
        String imageName = null;
        Object success = null;
        Object failure = null;
        String imageExtension = null;
        boolean reload = false;
        boolean imageOverwrite = false;
        String albumName = null;

        // Non-table args are ignored, leaving every option at its default and both callbacks null.
        if (args != null && args instanceof LuaTable) {
            LuaTable setting = (LuaTable) args;
            Object albumNameObject = setting.getTable("albumName");
            if (albumNameObject != LuaNil.nil) {
                if (albumNameObject instanceof String) {
                    albumName = (String) albumNameObject;
                } else {
                    throw new LuaError(100, "Error", "Invalid albumName passed to writeToMediaGallery()");
                }
            }

            Object nameObject = setting.getTable("imageName");
            if (nameObject != LuaNil.nil) {
                if (nameObject instanceof String) {
                    imageName = (String) nameObject;
                } else {
                    throw new LuaError(100, "Error", "Invalid imageName  passed to writeToMediaGallery()");
                }
            }

            Object oBoolean = setting.getTable("overwrite");
            if (oBoolean != LuaNil.nil) {
                // A null conversion result means the value is not usable as a boolean and is
                // rejected.
                Object iBoolean = CommonUtil.uz(oBoolean);
                if (iBoolean == null) {
                    throw new LuaError(100, "Error", "Invalid overwrite type passed to writeToMediaGallery()");
                }
                imageOverwrite = (Boolean) iBoolean;
            }
            // The extension type is read from the extensionType key.
            Object imageExtObject = setting.getTable("extensionType");
            if (imageExtObject != LuaNil.nil) {
                // A null conversion result is rejected; the number is truncated by intValue, so 0
                // gives png, 1 or 1.7 give jpg and anything else throws.
                Double currentExtension = (Double) CommonUtil.Yz(imageExtObject, 1);
                if (currentExtension == null) {
                    throw new LuaError(100, "Error", "Invalid extension  passed to writeToMediaGallery()");
                }
                int imageextension = currentExtension.intValue();
                if (imageextension == 0) {
                    imageExtension = "png";
                } else if (imageextension == 1) {
                    imageExtension = "jpg";
                } else {
                    throw new LuaError(100, "Error", "Invalid extensionType  passed to writeToMediaGallery()");
                }
            }

            // handleRecoverableException is read only when overwrite is true; an invalid type
            // there is not fatal and reload stays false.
            if (imageOverwrite) {
                Object oIsReload = setting.getTable("handleRecoverableException");
                if (oIsReload != LuaNil.nil) {
                    Object iIsReload = CommonUtil.uz(oIsReload);
                    if (iIsReload != null) {
                        reload = (Boolean) iIsReload;
                    } else {
                        KonyApplication.rz().Wcz(2, TAG,
                                "Invalid handleRecoverableException type passed to writeToMediaGallery()");
                    }
                }
            }

            // Both callbacks may be nil; any other non-function value throws.
            success = setting.getTable("onSuccess");
            if (success != LuaNil.nil && !(success instanceof Function)) {
                throw new LuaError(100, "Error", "Invalid onSuccess callback  passed to writeToMediaGallery()");
            }

            failure = setting.getTable("onFailure");
            if (failure != LuaNil.nil && !(failure instanceof Function)) {
                throw new LuaError(100, "Error", "Invalid onFailure callback  passed to writeToMediaGallery()");
            }
        }

        // A full decode is needed here because the bitmap itself is checked for size and handed to
        // the save thread.
        Bitmap bitmap = decodeBitmap(false);
        if (bitmap == null) {
            sendErrorMessage(failure, ERROR_UNAVAILABLE, "INVALID IMAGE OBJECT");
            return;
        }

        // At S and below the permission check must return 50002; any other result returns without
        // a callback, while an exception is reported as code 50001.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            try {
                if (PermissionHelper.ensureGroup(1536, "denied") != 50002)
                    return;

            } catch (Exception e) {
                KonyApplication.rz().Wcz(0, "Image", "handlePermissionsSync Permission Denied");
                sendErrorMessage(failure, 50001, "Insufficient permissions");
                return;
            }

        } else {
            boolean isAvailable = isExternalPrimaryAvailable();
            if (!isAvailable) {
                sendErrorMessage(failure, ERROR_UNAVAILABLE, "External primary volume not available");
                return;
            }
        }

        // Space is checked before the writable state, so a full volume reports ERROR_STORAGE_FULL
        // first.
        boolean isSpaceAvailable = hasEnoughStorage(bitmap);

        if (!isSpaceAvailable) {
            sendErrorMessage(failure, ERROR_STORAGE_FULL, "Insufficient external storage memory");
            return;
        }

        if (isExternalStorageWritable() == false) {
            sendErrorMessage(failure, ERROR_UNAVAILABLE, "EXTERNAL STORAGE IS NOT WRITABLE");
            return;
        }

        // Started rather than run inline, so this method returns without waiting for the save.
        MediaSaveThread savingThread = new MediaSaveThread(this, bitmap, albumName, imageName, imageOverwrite,
                imageExtension, reload, success, failure);
        savingThread.start();
    }

    /**
     * Writable only when the state equals MEDIA_MOUNTED, so a read-only mount fails.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();

        if (Objects.equals(Environment.MEDIA_MOUNTED, state)) {
            return true;
        }
        return false;
    }

    /**
     * Decodes bounds only while the cached height is UNSET; a failed read leaves it there, so -1
     * is returned.
     */
    public int getHeight() {
        if (this.height == UNSET) {
            decodeBitmap(true);
        }
        return this.height;
    }

    /**
     * Requires usable space in the public Pictures directory strictly above twice the bitmap's
     * byte count, e.g. a 1000x1000 ARGB_8888 bitmap of 4,000,000 bytes needs more than 8,000,000
     * bytes free; zero usable space fails.
     */
    public boolean hasEnoughStorage(Bitmap bitmap) {

        long requiredSize = bitmap.getByteCount() * 2;

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        long usablesize = new File(path.getPath()).getUsableSpace();
        if (usablesize != 0 && usablesize > requiredSize) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns a full decode of the current content or null; for bitmap content that is the stored
     * bitmap itself.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = decodeBitmap(false);
        if (bitmap != null) {
            return bitmap;
        } else {
            return null;
        }
    }


    /**
     * Scales both axes by factor with filtering and stores the result as bitmap content, e.g.
     * factor 0.5 on 200x100 gives 100x50.
     */
    public void scale(float factor) {
        Bitmap srcBitmap = decodeBitmap(false);
        if (srcBitmap == null) {
            throw new LuaError(1000, "Error", "Failed to scale image. Unable to decode source bitmap");
        }

        Matrix matrix = new Matrix();
        matrix.setScale(factor, factor);
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        if (bitmap == null) {
            throw new LuaError(1000, "Error", "Failed to scale image.");
        }

        rawBytes = new RawBytes(bitmap, 0L);
        // update bounds
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public int getWidth() {
        if (this.width == UNSET) {
            decodeBitmap(true);
        }
        return this.width;
    }

    /**
     * parameters[1] holds the angle in degrees; fewer than two parameters raises error 100, and a
     * nil or non-numeric angle raises 101. Angles of 0, 360 and -360 are skipped, and decode
     * failures and exceptions, including out-of-memory, leave the image unchanged.
     */
    public void rotate(Object[] parameters) {
        if (parameters.length > 1) {
            Object imageRotation = parameters[1];
            float r = 0;
            if (imageRotation != null && imageRotation != LuaNil.nil) {
                imageRotation = CommonUtil.Yz(parameters[1], 1);
                if (imageRotation != null) {
                    r = ((Double)imageRotation).floatValue();
                }
            } else {
                imageRotation = null;
            }
            if (imageRotation != null) {
                KonyApplication.rz().Wcz(0, TAG, "Rotation Angle" + r);
                if (Math.abs(r) != 0 && Math.abs(r) != 360) {
                    try {
                        Bitmap bitmap = decodeBitmap(false);
                        if (bitmap != null) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(r);
                            // The output takes the rotated bounding box, e.g. 90 degrees on
                            // 200x100 gives 100x200, hence the size refresh below.
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, false);
                            if (rotatedBitmap != null) {
                                // createBitmap can return the source itself when nothing changes;
                                // content and size are then kept.
                                if (rotatedBitmap != bitmap) {

                                    rawBytes = new RawBytes(rotatedBitmap, 0L);
                                    // update bounds
                                    width = rotatedBitmap.getWidth();
                                    height = rotatedBitmap.getHeight();
                                }
                            }

                        }else {
                            KonyApplication.rz().Wcz(0, TAG, "Unable to decode bitmap");
                        }
                    } catch (OutOfMemoryError e) {
                        KonyApplication.rz().Wcz(0, TAG, e.getMessage());
                    } catch (Exception e) {
                        KonyApplication.rz().Wcz(0, TAG, e.getMessage());
                    }
                }
            } else {
                throw new LuaError(101, "Error", "Invalid angle type  passed to rotate,Expected:Type-Double");
            }


        } else {
            throw new LuaError(100, "Error", "Invalid no of parameters passed to rotate()");

        }
    }

    /**
     * Re-encodes the decoded image to PNG or JPEG in memory and stores the bytes, so the content
     * becomes byte content rather than a bitmap. factor is clamped to 0..1 and turned into a
     * 0..100 quality, e.g. 0.85 gives 85 and 1.5 gives 100; PNG ignores the quality.
     */
    public void compress(int formatCode, float factor) {
        Bitmap bitmap = decodeBitmap(false);
        if (bitmap == null) {
            throw new LuaError(1000, "Error", "Failed to compress image. Unable to decode source bitmap");
        }

        OutputStream out = new ByteArrayOutputStream();
        Bitmap.CompressFormat compressFormat = formatCode == FORMAT_PNG ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
        if (factor > 1) {
            factor = 1;
        } else if (factor < 0) {
            factor = 0;
        }
        if (bitmap.compress(compressFormat, (int) (factor * 100), out) == false) {
            throw new LuaError(1000, "Error", "Failed to compress image.");
        }

        rawBytes = new RawBytes(((ByteArrayOutputStream) out).toByteArray(), 0L);
        // The new bytes are not measured here, so the size is reset and read again lazily by the
        // getters.
        width = UNSET;
        height = UNSET;
    }

    /**
     * Takes an origin plus a size, packed into a Rect the way cropBitmaps reads it, e.g.
     * crop(10,20,30,40) keeps a 30x40 region starting at (10,20); the result replaces the content
     * as a bitmap.
     */
    public void crop(int x, int y, int width, int height) {
        final Rect r = new Rect(x, y, width, height);
        Bitmap[] cropped = cropBitmaps(rawBytes, new Rect[] { r });
        if (cropped[0] == null) {
            throw new LuaError(1000, "Error", "Failed to crop image");
        }
        rawBytes = new RawBytes(cropped[0], 0L);
        this.width = cropped[0].getWidth();
        this.height = cropped[0].getHeight();
    }

}
