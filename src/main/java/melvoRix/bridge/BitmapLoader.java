/*
 * Loads, downsamples, rotates and stores bitmaps, moving image data between byte arrays, streams,
 * local files and MediaStore rows. Many methods get a ContentResolver the same way: they invoke a
 * no-argument method, found by reflection, on the activity or application context held by
 * KonyMain. Column names, volume names and log text are built at the point of use by StringCursor
 * and FlagsMapper loops. There are two save routes: saveBitmap writes a file and then inserts or
 * updates its MediaStore row, while saveBitmapToGallery finds or inserts a row and then streams
 * the encoded bitmap into it. When an overwrite needs the user's consent,
 * showOverwriteGalleryImageDialog stores the request in pendingOverwrites under a free request
 * code, and retryPendingOverwrite later finishes it with that code.
 */
package melvoRix.bridge;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Size;

import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Objects;

/**
 * Utility for loading, scaling, rotating and saving bitmaps through files and the MediaStore.
 */
public class BitmapLoader {

    /**
     * MODE_PAIR and MODE_DEFAULT share the value 2, and MODE_SINGLE, MODE_WALLPAPER and
     * MODE_SECONDARY share 1. Code that compares an int against these names cannot tell the
     * equal-valued ones apart.
     */
    public static final int MODE_PAIR = 2;
    /**
     * RESULT_REJECTED and RESULT_SKIPPED both equal 3, and RESULT_OK and RESULT_NONE both equal 0.
     * A result int alone does not say which of the paired names produced it.
     */
    public static final int RESULT_REJECTED = 3;
    public static final int RESULT_FAILED_FALLBACK = 5;
    public static final int RESULT_OK = 0;
    /**
     * THUMBNAIL_MAX_WIDTH and THUMBNAIL_MAX_HEIGHT form the 320 by 480 Size passed to
     * ThumbnailLoader in decodeSampledBitmap. generateThumbnail and saveDownsampledCopy divide
     * only the source width by 320 to pick inSampleSize.
     */
    public static final int THUMBNAIL_MAX_WIDTH = 320;
    /**
     * REQUEST_CODE_BASE, REQUEST_CODE_MIN and the numbered REQUEST_CODE fields are static but not
     * final, so other code can reassign them. showOverwriteGalleryImageDialog does not read them:
     * it counts its own request codes upward from 444.
     */
    public static int REQUEST_CODE_BASE = 2000;
    /**
     * The EXIF_ORIENTATION fields hold EXIF orientation tag values. exifOrientationToDegrees turns
     * 3, 6 and 8 into 180, 90 and 270 degrees. It sends every other value, including 5 and 7 here,
     * to 0.
     */
    public static int EXIF_ORIENTATION_ROTATE_270 = 8;
    public static final int MODE_DEFAULT = 2;
    public static int ERROR_SAVE_FAILED = 4;
    public static int EXIF_ORIENTATION_TRANSVERSE = 7;
    public static int REQUEST_CODE_2002 = 2002;
    public static int REQUEST_CODE_2003 = 2003;
    public static final int MODE_SINGLE = 1;
    /**
     * EMPTY_TAG serves below as log tag, log message, file name separator, SimpleDateFormat
     * pattern and lastIndexOf target. Changing it changes all of those uses at once.
     */
    public static final String EMPTY_TAG = "";
    /**
     * RESULT_FAILED and ERROR_SAVE_FAILED both equal 4, the error code that every
     * ImageCallbackHelper.sendErrorMessage call in this class passes.
     */
    public static final int RESULT_FAILED = 4;
    public static int REQUEST_CODE_2005 = 2005;
    public static final int RESULT_SKIPPED = 3;
    public static final int RESULT_NONE = 0;
    public static final int MODE_WALLPAPER = 1;
    public static final int RESULT_CREATED = 1;
    public static final int EXIF_ORIENTATION_ROTATE_90 = 6;
    public static int REQUEST_CODE_MIN = 2000;
    public static final int TYPE_IMAGE = 1;
    public static int EXIF_ORIENTATION_TRANSPOSE = 5;
    /**
     * LOG_WARN equals 2, the level that the failure logs below pass to logToNative, while routine
     * trace logs pass 0.
     */
    public static final int LOG_WARN = 2;
    public static int ORIENTATION_ROTATE_90 = 6;
    public static int MODE_SECONDARY = 1;
    public static int REQUEST_CODE_2004 = 2004;
    public static int EXIF_ORIENTATION_FLIP = 7;
    public static int EXIF_ORIENTATION_ROTATE_180 = 3;
    public static final int TYPE_VIDEO = 2;
    /**
     * LOCATION_GALLERY and LOCATION_PRIVATE equal the saveLocationType values 1 and 2 that
     * createOutputFile tests. TYPE_IMAGE equals the mediaType value 1 it checks.
     */
    public static final int LOCATION_PRIVATE = 2;
    public static final int THUMBNAIL_MAX_HEIGHT = 480;
    public static final int LOCATION_GALLERY = 1;

    // Pending overwrites keyed by the request code of their permission request
    private static Hashtable<Integer, ImageData> pendingOverwrites = new Hashtable<>();

    /**
     * Returns a bitmap for imageUri, sampled by calculateInSampleSize with no target size. Uris
     * containing a decoded marker go to loadContactPhoto. On API 29 and later, uris starting with
     * a decoded prefix go to ThumbnailLoader. Other uris are first mapped through
     * resolveContentUri and probed for bounds, with a fallback probe on the original uri. A
     * caller-supplied options object has its inSampleSize overwritten. Returns null when there is
     * no activity context or when neither uri yields readable bounds.
     */
    public static Bitmap decodeSampledBitmap(Uri imageUri, BitmapFactory.Options options) {
        try {
            // decodeUri starts as the caller's uri. It is replaced by resolvedUri only when that
            // mapped uri passes the bounds probe below.
            Uri decodeUri = imageUri;
            // closeErrorMessage is built up front and used only if closing the stream fails, as
            // logged in the fallback block.
            String closeErrorMessage = ProtectionUtils.decodeStringKeyed("", (short) (SeedGenerator.getSeedInt() ^ 0x6091), (short) (SeedGenerator.getSeedInt() ^ 0x5b1a));
            String uriText = imageUri.toString();
            short markerKey = (short) (RandomSource.nextInt() ^ 0x1646);
            // Builds the marker from StringCursor code units. For each unit it picks a
            // FlagsMapper, shifts the unit's index there back by markerKey XOR the position, and
            // stores the value at the shifted index. The 8-slot array caps the marker length.
            // Other loops in this class use other key mixes to build class, method, column and log
            // strings.
            int[] markerChars = new int[8];
            StringCursor markerReader = new StringCursor("");
            int markerLength = 0;
            while (markerReader.hasMore()) {
                int unit = markerReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                markerChars[markerLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (markerKey ^ markerLength));
                markerLength++;
            }
            // Contact uris skip sampling entirely: loadContactPhoto returns the photo as
            // ContactsContract supplies it, and the caller's options are not touched.
            if (uriText.contains(new String(markerChars, 0, markerLength))) {
                return loadContactPhoto(imageUri);
            }

            // The activity context is the target of each reflective resolver lookup below. Without
            // it nothing can be opened, so the method returns null before any I/O.
            KonyMain context = KonyMain.getActContext();
            if (context == null)
                return null;

            // imageStream is shared by the probe, the fallback probe and the final decode. Each
            // stage closes it in its own finally block.
            InputStream imageStream = null;
            // tmpOptions carries the bounds probes, so the caller's options are never switched
            // into inJustDecodeBounds mode. Its outWidth and outHeight later feed
            // calculateInSampleSize.
            BitmapFactory.Options tmpOptions = new BitmapFactory.Options();
            int sdkVersion = Build.VERSION.SDK_INT;
            String tag = AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x1a0), (short) (LazyKeyHolder.getKey() ^ 0xbdc));
            Uri resolvedUri = null;
            boolean readsSuccess = false;
            // Before API 29, or for uris that do not start with the decoded prefix, the uri mapped
            // by resolveContentUri is probed first. readsSuccess records whether that probe
            // produced real dimensions, which decides both the fallback and the uri of the final
            // decode.
            if (sdkVersion < 29 || !imageUri.toString().startsWith(ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe179), (short) (LazyKeyHolder.getKey() ^ 0xffffc53a)))) {
                // resolveContentUri can return null, for example when getThumbnailUriForImageId
                // finds no row or has no activity context. The probe is then skipped, readsSuccess
                // stays false, and control reaches the fallback.
                resolvedUri = resolveContentUri(imageUri);
                String resolvedCloseErrorMessage = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0xfffff37a));
                if (resolvedUri != null) {
                    short classNameKey = (short) (RandomSource.nextInt() ^ 0x47df);
                    int[] classNameChars = new int[23];
                    StringCursor classNameReader = new StringCursor("");
                    int classNameLength = 0;
                    while (classNameReader.hasMore()) {
                        int unit = classNameReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (classNameKey + classNameLength));
                        classNameLength++;
                    }
                    String className = new String(classNameChars, 0, classNameLength);
                    try {
                        // Looks up the class named by the built string and a no-argument method on
                        // it, then invokes that method on the activity context. The result is cast
                        // to ContentResolver, so the names must resolve to a method that returns
                        // one, or a ClassCastException escapes.
                        Class<?> resolverOwner = Class.forName(className);
                        Class[] parameterTypes = new Class[0];
                        Object[] arguments = new Object[0];
                        String methodName = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x455));
                        Method getResolver = resolverOwner.getMethod(methodName, parameterTypes);
                        Object resolver;
                        try {
                            getResolver.setAccessible(true);
                            resolver = getResolver.invoke(context, arguments);
                        } catch (InvocationTargetException e) {
                            // Rethrowing the cause makes an exception raised inside the invoked
                            // method surface as itself instead of wrapped in
                            // InvocationTargetException. The outer catch then passes it on through
                            // sneakyThrow.
                            throw e.getCause();
                        }
                        // Decode bitmap with inJustDecodeBounds=true to check dimensions
                        imageStream = ((ContentResolver) resolver).openInputStream(resolvedUri);
                        tmpOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(imageStream, null, tmpOptions);
                        // BitmapFactory leaves outWidth and outHeight at -1 when the stream cannot
                        // be read as an image. Both must differ from -1 for the probe to count.
                        readsSuccess = tmpOptions.outWidth != -1 && tmpOptions.outHeight != -1;
                    } catch (FileNotFoundException e) {
                        KonyApplication.rz().logToNative(0, tag, ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x6d43), (short) (LazyKeyHolder.getKey() ^ 0x2993)) + resolvedUri);
                        KonyApplication.rz().logToNative(0, tag, "" + e);
                    } finally {
                        if (imageStream != null) {
                            try {
                                imageStream.close();
                            } catch (IOException e) {
                                KonyApplication.rz().logToNative(0, tag, resolvedCloseErrorMessage + resolvedUri);
                                KonyApplication.rz().logToNative(0, tag, "" + e);
                            }
                        }
                    }
                }
            } else {
                // On API 29 and later, for uris starting with the decoded prefix, the bitmap comes
                // straight from ThumbnailLoader with a 320 by 480 Size. No bounds probe or
                // sampling is done here, and the caller's options are ignored.
                String className = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x28b8), (short) (LazyKeyHolder.getKey() ^ 0x6328));
                try {
                    Class<?> resolverOwner = Class.forName(className);
                    Class[] parameterTypes = new Class[0];
                    Object[] arguments = new Object[0];
                    short methodNameKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff9d3);
                    short methodNameOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9b95);
                    int[] methodNameChars = new int[18];
                    StringCursor methodNameReader = new StringCursor("");
                    int methodNameLength = 0;
                    while (methodNameReader.hasMore()) {
                        int unit = methodNameReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        methodNameChars[methodNameLength] = mapper.getValueAt(methodNameKey + methodNameLength + mapper.getIndexOf(unit) + methodNameOffset);
                        methodNameLength++;
                    }
                    Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
                    Object resolver;
                    try {
                        getResolver.setAccessible(true);
                        resolver = getResolver.invoke(context, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return ThumbnailLoader.loadThumbnail((ContentResolver) resolver, imageUri, new Size(THUMBNAIL_MAX_WIDTH, THUMBNAIL_MAX_HEIGHT), null);
                } catch (IOException e) {
                    KonyLogger2 logger = KonyApplication.rz();
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x63d);
                    int[] messageChars = new int[38];
                    StringCursor messageReader = new StringCursor("");
                    int messageLength = 0;
                    while (messageReader.hasMore()) {
                        int unit = messageReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        messageChars[messageLength] = mapper.getValueAt((messageKey ^ messageLength) + mapper.getIndexOf(unit));
                        messageLength++;
                    }
                    logger.logToNative(2, tag, new String(messageChars, 0, messageLength) + e);
                }
            }
            // Fallback: probe the original imageUri directly. tmpOptions is reused, so this probe
            // overwrites the -1 dimensions left by a failed first probe.
            if (!readsSuccess) {
                KonyApplication.rz().logToNative(0, tag, ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2826)));
                String fallbackClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5d71));
                boolean fallbackSuccess = false;
                try {
                    Class<?> resolverOwner = Class.forName(fallbackClassName);
                    Class[] parameterTypes = new Class[0];
                    Object[] arguments = new Object[0];
                    String methodName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x30b6), (short) (LazyKeyHolder.getKey() ^ 0x216a));
                    Method getResolver = resolverOwner.getMethod(methodName, parameterTypes);
                    Object resolver;
                    try {
                        getResolver.setAccessible(true);
                        resolver = getResolver.invoke(context, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The stream is opened on imageUri itself, not resolvedUri, because the mapped
                    // uri either was null or failed to give readable bounds.
                    imageStream = ((ContentResolver) resolver).openInputStream(imageUri);
                    tmpOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(imageStream, null, tmpOptions);
                    fallbackSuccess = tmpOptions.outWidth != -1 && tmpOptions.outHeight != -1;
                } catch (FileNotFoundException e) {
                    KonyApplication.rz().logToNative(0, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3d84)) + imageUri);
                    KonyApplication.rz().logToNative(0, tag, "" + e);
                } finally {
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            KonyApplication.rz().logToNative(0, tag, closeErrorMessage + imageUri);
                            KonyApplication.rz().logToNative(0, tag, "" + e);
                        }
                    }
                }
                // If the original uri has no readable bounds either, the method logs and returns
                // null without ever touching the caller's options.
                if (!fallbackSuccess) {
                    KonyApplication.rz().logToNative(0, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4d5b)));
                    return null;
                }
            } else {
                // When the mapped uri passed its probe it becomes the uri for the real decode.
                // Otherwise decodeUri keeps the original imageUri that the fallback probe just
                // checked.
                decodeUri = resolvedUri;
            }

            // A null options argument is replaced with fresh defaults, so callers may pass null
            // and still get a sampled decode.
            if (options == null) {
                options = new BitmapFactory.Options();
            }

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(tmpOptions.outWidth, tmpOptions.outHeight, -1, -1);

            // The class name for the final resolver lookup is built by the same loop pattern, with
            // decodeClassKey added three times to the position.
            short decodeClassKey = (short) (RandomSource.nextInt() ^ 0x1491);
            int[] decodeClassChars = new int[23];
            StringCursor decodeClassReader = new StringCursor("");
            int decodeClassLength = 0;
            while (decodeClassReader.hasMore()) {
                int unit = decodeClassReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                decodeClassChars[decodeClassLength] = mapper.getValueAt(decodeClassKey + decodeClassKey + decodeClassKey + decodeClassLength + mapper.getIndexOf(unit));
                decodeClassLength++;
            }
            String decodeClassName = new String(decodeClassChars, 0, decodeClassLength);
            Bitmap bm = null;
            try {
                Class<?> resolverOwner = Class.forName(decodeClassName);
                Class[] parameterTypes = new Class[0];
                Object[] arguments = new Object[0];
                short methodNameKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe9fb);
                short methodNameOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8ba3);
                int[] methodNameChars = new int[18];
                StringCursor methodNameReader = new StringCursor("");
                int methodNameLength = 0;
                while (methodNameReader.hasMore()) {
                    int unit = methodNameReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    methodNameChars[methodNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (methodNameKey + methodNameLength) - methodNameOffset);
                    methodNameLength++;
                }
                Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
                Object resolver;
                try {
                    getResolver.setAccessible(true);
                    resolver = getResolver.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The real decode opens a new stream, because the bounds probe consumed the
                // earlier one and its finally block closed it.
                imageStream = ((ContentResolver) resolver).openInputStream(decodeUri);
                bm = BitmapFactory.decodeStream(imageStream, null, options);
            } catch (FileNotFoundException e) {
                KonyApplication.rz().logToNative(0, tag, "" + e);
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        KonyApplication.rz().logToNative(0, tag, "" + e);
                    }
                }
            }
            return bm;
        } catch (Throwable thrown) {
            // Any Throwable is rethrown unchanged through sneakyThrow without being declared,
            // including checked ones from Class.forName, getMethod and the invoked method.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Encodes bitmap into file at quality 100. The format is PNG when extnSuffix equals "png"
     * exactly; the test is case-sensitive, and null or any other suffix gives JPEG. Returns the
     * boolean that compress reported. An IOException from opening or flushing is logged and
     * rethrown, so a false result means only that compress itself declined.
     */
    private static boolean writeBitmapToFile(File file, Bitmap bitmap, String extnSuffix) throws IOException {
        OutputStream outstream = null;
        boolean result = false;

        try {
            outstream = new FileOutputStream(file);
            if (Objects.equals(extnSuffix, "png") ? bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream) : bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream)) {
                result = true;
            }
            // The flush runs whether or not compress succeeded, so a partial encoding still
            // reaches the file before the stream is handed to CommonUtil.Zz.
            outstream.flush();
            CommonUtil.Zz(outstream);
        } catch (IOException e) {
            // The failure is logged and then rethrown, so the caller in saveBitmap sees the
            // exception rather than false.
            KonyApplication.rz().logToNative(0, "", "" + e.getMessage());
            CommonUtil.Zz(outstream);
            throw e;
        } finally {
            CommonUtil.Zz(outstream);
        }
        return result;
    }

    /**
     * <p>Insert from a byte data to MediaStore.
     *
     * @param data         Actual image to save.
     * @param inSampleSize sample size used to decode the image
     * @return resulting inserted uri
     */
    public static Uri insertImageBytesToMediaStore(final byte[] data, final int inSampleSize) {
        try {
            // Logs a message, builds three column and value pairs, gets a resolver from the
            // application context, inserts a row and then writes the decoded, optionally rotated
            // JPEG into it. Returns the row uri on success and null when the bytes do not decode
            // or writing throws an IOException.
            KonyLogger2 logger = KonyApplication.rz();
            String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x703c));
            short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x1e64);
            int[] messageChars = new int[60];
            StringCursor messageReader = new StringCursor("");
            int messageLength = 0;
            while (messageReader.hasMore()) {
                int unit = messageReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(unit));
                messageLength++;
            }
            logger.logToNative(0, tag, new String(messageChars, 0, messageLength));
            // ContentValues(3) is sized for the three pairs put next, and the row is inserted with
            // only these columns.
            final ContentValues values = new ContentValues(3);
            values.put(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0xffffaeb4)), NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x710b), (short) (LazyKeyHolder.getKey() ^ 0x3a1e)));
            values.put(ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0xffffa50a), (short) (LazyKeyHolder.getKey() ^ 0xffffb109)), LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x1884)));
            values.put(AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0xffff99be), (short) (LazyKeyHolder.getKey() ^ 0xffff98b7)), ProtectionUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x60f7), (short) (RandomSource.nextInt() ^ 0x3032)));

            final Context context = KonyMain.getAppContext();
            short classNameKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcae4);
            short classNameStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8613);
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasMore()) {
                int unit = classNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                // The class name mixes the position times classNameStep, XORed with classNameKey,
                // into each unit's index shift.
                classNameChars[classNameLength] = mapper.getValueAt((classNameLength * classNameStep ^ classNameKey) + mapper.getIndexOf(unit));
                classNameLength++;
            }
            Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            short methodNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x3f50);
            short methodNameOffset = (short) (SeedGenerator.getSeedInt() ^ 0x2767);
            int[] methodNameChars = new int[18];
            StringCursor methodNameReader = new StringCursor("");
            int methodNameLength = 0;
            while (methodNameReader.hasMore()) {
                int unit = methodNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                methodNameChars[methodNameLength] = mapper.getValueAt(methodNameKey + methodNameLength + mapper.getIndexOf(unit) + methodNameOffset);
                methodNameLength++;
            }
            Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
            Object resolver;
            try {
                getResolver.setAccessible(true);
                resolver = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver imageMediaStore = (ContentResolver) resolver;

            final Uri targetUri;
            // On API 29 and later with the primary external volume available, the row goes into
            // the collection for a built volume name. Otherwise it goes into the legacy
            // EXTERNAL_CONTENT_URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ImageCallbackHelper.isExternalPrimaryAvailable()) {
                short volumeKey = (short) (LazyKeyHolder.getKey() ^ 0x66bf);
                int[] volumeChars = new int[16];
                StringCursor volumeReader = new StringCursor("");
                int volumeLength = 0;
                while (volumeReader.hasMore()) {
                    int unit = volumeReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    volumeChars[volumeLength] = mapper.getValueAt((volumeKey ^ volumeLength) + mapper.getIndexOf(unit));
                    volumeLength++;
                }
                targetUri = MediaStore.Images.Media.getContentUri(new String(volumeChars, 0, volumeLength));
            } else {
                targetUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            // The row is inserted before the bytes are decoded. The null returns further down
            // leave that row in place.
            final Uri imageUri = imageMediaStore.insert(targetUri, values);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize comes straight from the caller. For example, 2 decodes a 4000x3000
            // image as 2000x1500 before it is re-encoded.
            options.inSampleSize = inSampleSize;

            Bitmap bitmapDecoder = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // When KonyMain.zo is at least 11, the pixels are rotated by the EXIF orientation read
            // from the original bytes. The JPEG written below is encoded from pixels alone, so
            // without this step it would not show the image upright.
            if (KonyMain.zo >= 11) {
                bitmapDecoder = rotateBitmap(data, bitmapDecoder);
            }
            if (bitmapDecoder != null) {
                try {
                    // openOutputStream writes the encoded pixels into the row that was just
                    // inserted.
                    final OutputStream imageFileOS = imageMediaStore.openOutputStream(imageUri);
                    try {
                        bitmapDecoder.compress(Bitmap.CompressFormat.JPEG, 100, imageFileOS);
                        imageFileOS.flush();
                    } finally {
                        // Closing and recycling sit in finally, so both happen whether compress
                        // succeeds or throws. The bitmap cannot be used after this point.
                        imageFileOS.close();
                        bitmapDecoder.recycle();
                    }
                    return imageUri;
                } catch (IOException e) {
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Saves the image to the gallery through the MediaStore.
     *
     * @param bitmap         the image to save
     * @param subFolder      subfolder in the pictures directory
     * @param inputFileName  user-provided filename
     * @param overwrite      whether to overwrite an existing image
     * @param outputFormat   file extension, or null for "jpg"
     * @param askPermission  whether to ask the user when overwriting needs permission
     * @return the generated filename, or null on failure
     */
    public static String saveBitmapToGallery(final Bitmap bitmap, final String subFolder,
                                             final String inputFileName, final boolean overwrite,
                                             final String outputFormat, final boolean askPermission, final Object jsCallback, final Object callbackTarget) throws IOException {
        // A null outputFormat defaults to "jpg". That value is passed on unchanged as the
        // extension and the format argument of compressAndSaveImageToGalleryInApi29AndAbove.
        final String format = (outputFormat != null) ? outputFormat : "jpg";
        // buildTimestampedFileName joins inputFileName and the format, or uses the app label and a
        // formatted date in place of the name when inputFileName is null.
        final String fileName = buildTimestampedFileName(inputFileName, format);
        if (fileName == null) return null;

        // Existence is decided by a MediaStore query on relative path and name, not by a file on
        // disk. A file not indexed in MediaStore counts as absent.
        boolean fileExists = imageExistsInGallery(subFolder, fileName);

        // Existing name with overwrite: update that row in place. askPermission is passed on, so a
        // recoverable denial may start the consent flow. In that case the
        // RecoverableSecurityException propagates out of this method to the caller.
        if (fileExists && overwrite) {
            if (compressAndSaveImageToGalleryInApi29AndAbove(fileName, subFolder, true, bitmap, format, askPermission, jsCallback, callbackTarget)) {
                return fileName;
            }
        } else if (fileExists && !overwrite) {
            // Existing name without overwrite: build a new name from inputFileName plus a date
            // formatted with the EMPTY_TAG pattern. If inputFileName is null, string concatenation
            // yields the text "null" here, so buildTimestampedFileName takes its non-null branch.
            String finalNameStr = buildTimestampedFileName(inputFileName + EMPTY_TAG + new SimpleDateFormat(EMPTY_TAG).format(new Date()), format);
            // askPermission is read only on the update branch of
            // compressAndSaveImageToGalleryInApi29AndAbove. New inserts therefore pass false.
            if (finalNameStr != null && compressAndSaveImageToGalleryInApi29AndAbove(finalNameStr, subFolder, false, bitmap, format, false, jsCallback, callbackTarget)) {
                return finalNameStr;
            }
        } else {
            if (compressAndSaveImageToGalleryInApi29AndAbove(fileName, subFolder, false, bitmap, format, false, jsCallback, callbackTarget)) {
                return fileName;
            }
        }

        // Any false result ends here as null. No further attempt is made under another name.
        return null;
    }

    /**
     * Writes the image through the MediaStore: updates the existing entry when overwriting, otherwise inserts a new one.
     * A recoverable SecurityException on update may ask the user for permission.
     */
    private static boolean compressAndSaveImageToGalleryInApi29AndAbove(final String finalName, final String subFolder,
                                                           final boolean overwrite, final Bitmap bitmap,
                                                           final String outputFormat, final boolean askPermission, final Object jsCallback, final Object callbackTarget) throws IOException {
        // The same ContentValues map holds finalName, a decoded prefix joined with outputFormat,
        // and the relative path. It serves both the update and the insert below.
        try {
            // The relative path is the pictures directory name plus subFolder. For example,
            // "Trips" gives "Pictures/Trips", and a null subFolder leaves just "Pictures".
            String imagePath = Environment.DIRECTORY_PICTURES;
            if (subFolder != null) {
                imagePath = imagePath + File.separator + subFolder;
            }

            final ContentValues data = new ContentValues();
            data.put(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1ba5), (short) (LazyKeyHolder.getKey() ^ 0x5ec3)), finalName);
            data.put(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4d5d), (short) (LazyKeyHolder.getKey() ^ 0x6827)), LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x63bd)) + outputFormat);
            short pathColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x316a);
            int[] pathColumnChars = new int[13];
            StringCursor pathColumnReader = new StringCursor("");
            int pathColumnLength = 0;
            while (pathColumnReader.hasMore()) {
                int unit = pathColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                pathColumnChars[pathColumnLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (pathColumnKey + pathColumnKey + pathColumnLength));
                pathColumnLength++;
            }
            data.put(new String(pathColumnChars, 0, pathColumnLength), imagePath);

            final Context context = KonyMain.getAppContext();
            Class<?> resolverOwner = Class.forName(LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0xcd9)));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            short methodNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd543);
            int[] methodNameChars = new int[18];
            StringCursor methodNameReader = new StringCursor("");
            int methodNameLength = 0;
            while (methodNameReader.hasMore()) {
                int unit = methodNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                // This method name mixes a KeyTable entry, chosen by the position modulo the table
                // length, into each unit's index shift.
                methodNameChars[methodNameLength] = mapper.getValueAt((KeyTable.keys[methodNameLength % KeyTable.keys.length] ^ methodNameKey + methodNameKey + methodNameLength) + mapper.getIndexOf(unit));
                methodNameLength++;
            }
            Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
            Object resolver;
            try {
                getResolver.setAccessible(true);
                resolver = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver localmediaStore = (ContentResolver) resolver;

            OutputStream outputStream = null;
            boolean success = false;
            Uri uri = null;

            try {
                // Overwrite branch: look up an existing row and update it, or insert a fresh row
                // when none matches.
                if (overwrite) {
                    KonyLogger2 konyLogger2 = KonyApplication.rz();
                    String tag = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x1a68), (short) (LazyKeyHolder.getKey() ^ 0x3d2));
                    StringBuilder builder = new StringBuilder();
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x1e3f);
                    int[] messageChars = new int[37];
                    StringCursor messageReader = new StringCursor("");
                    int messageLength = 0;
                    while (messageReader.hasMore()) {
                        int unit = messageReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        messageChars[messageLength] = mapper.getValueAt(messageKey + messageKey + messageLength + mapper.getIndexOf(unit));
                        messageLength++;
                    }
                    konyLogger2.logToNative(0, tag, builder.append(new String(messageChars, 0, messageLength)).append(finalName).toString());

                    // findImageUri matches the relative path with a trailing separator and
                    // finalName. When it returns null, the overwrite becomes an insert into the
                    // built volume.
                    uri = findImageUri(subFolder, finalName);

                    if (uri != null) {
                        // Updates are serialized on the class lock, so concurrent overwrites from
                        // this process run their update calls one at a time.
                        synchronized (BitmapLoader.class) {
                            try {
                                // Only the row's columns change here; the pixels are written later
                                // through openOutputStream on the same uri. A SecurityException
                                // that is not recoverable is dropped, and control still continues
                                // to openOutputStream.
                                localmediaStore.update(uri, data, null, null);
                            } catch (SecurityException e) {
                                // A recoverable denial can be resolved by asking the user; other denials are ignored
                                if (RecoverableSecurityCheck.isRecoverableSecurityException(e)) {
                                    RecoverableSecurityException recoverableSecurityException = RecoverableExceptionCast.cast(e);
                                    KonyLogger2 warnLogger = KonyApplication.rz();
                                    short warnTagKey = (short) (LazyKeyHolder.getKey() ^ 0xd83);
                                    int[] warnTagChars = new int[9];
                                    StringCursor warnTagReader = new StringCursor("");
                                    int warnTagLength = 0;
                                    while (warnTagReader.hasMore()) {
                                        int unit = warnTagReader.nextUnit();
                                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                                        warnTagChars[warnTagLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (warnTagKey + warnTagKey + warnTagKey + warnTagLength));
                                        warnTagLength++;
                                    }
                                    String warnTag = new String(warnTagChars, 0, warnTagLength);
                                    StringBuilder warnBuilder = new StringBuilder();
                                    short warnMessageKey = (short) (LazyKeyHolder.getKey() ^ 0x5863);
                                    short warnMessageOffset = (short) (LazyKeyHolder.getKey() ^ 0x6493);
                                    int[] warnMessageChars = new int[41];
                                    StringCursor warnMessageReader = new StringCursor("");
                                    int warnMessageLength = 0;
                                    while (warnMessageReader.hasMore()) {
                                        int unit = warnMessageReader.nextUnit();
                                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                                        warnMessageChars[warnMessageLength] = mapper.getValueAt(warnMessageKey + warnMessageLength + mapper.getIndexOf(unit) - warnMessageOffset);
                                        warnMessageLength++;
                                    }
                                    warnLogger.logToNative(2, warnTag, warnBuilder.append(new String(warnMessageChars, 0, warnMessageLength)).append(recoverableSecurityException).toString());

                                    // With askPermission set, the consent request is started and
                                    // the exception is rethrown so the caller stops;
                                    // retryPendingOverwrite finishes the save later. Without it,
                                    // the overwrite returns false.
                                    if (askPermission) {
                                        // we need to retry overwrite, but to access it must ask permission
                                        showOverwriteGalleryImageDialog(recoverableSecurityException, finalName, subFolder, bitmap, outputFormat, jsCallback, callbackTarget);
                                        throw recoverableSecurityException;
                                    }
                                    return false;
                                }
                            }
                        }
                    } else {
                        String volume = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x28ee));
                        // No matching row exists, so the entry is inserted into the collection for
                        // a built volume name. A null insert result is logged at level 2 and
                        // returns false.
                        uri = localmediaStore.insert(MediaStore.Images.Media.getContentUri(volume), data);
                        if (uri == null) {
                            KonyLogger2 konyLogger = KonyApplication.rz();
                            short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x7912);
                            int[] tagChars = new int[9];
                            StringCursor tagReader = new StringCursor("");
                            int tagLength = 0;
                            while (tagReader.hasMore()) {
                                int unit = tagReader.nextUnit();
                                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                                tagChars[tagLength] = mapper.getValueAt(tagKey + tagLength + mapper.getIndexOf(unit));
                                tagLength++;
                            }
                            String insertTag = new String(tagChars, 0, tagLength);
                            String message = AppBootstrap.decodeWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffafc9));
                            konyLogger.logToNative(2, insertTag, message);
                            return false;
                        }
                    }
                } else {
                    // Non-overwrite branch: log, then insert a new row into the collection for a
                    // built volume name.
                    KonyLogger2 konyLogger2 = KonyApplication.rz();
                    short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x7e49);
                    short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0x7b81);
                    int[] tagChars = new int[9];
                    StringCursor tagReader = new StringCursor("");
                    int tagLength = 0;
                    while (tagReader.hasMore()) {
                        int unit = tagReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (tagKey + tagLength) - tagOffset);
                        tagLength++;
                    }
                    String tag = new String(tagChars, 0, tagLength);
                    String message = ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x55c3), (short) (LazyKeyHolder.getKey() ^ 0x7ff5));
                    konyLogger2.logToNative(0, tag, message);
                    String volume = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffdf74));
                    uri = localmediaStore.insert(MediaStore.Images.Media.getContentUri(volume), data);
                    // The provider refused the insert, so there is no row to write into. The
                    // failure is logged at level 2 and false is returned.
                    if (uri == null) {
                        KonyLogger2 konyLogger = KonyApplication.rz();
                        short failTagKey = (short) (LazyKeyHolder.getKey() ^ 0x3643);
                        short failTagStep = (short) (LazyKeyHolder.getKey() ^ 0x175e);
                        int[] failTagChars = new int[9];
                        StringCursor failTagReader = new StringCursor("");
                        int failTagLength = 0;
                        while (failTagReader.hasMore()) {
                            int unit = failTagReader.nextUnit();
                            FlagsMapper mapper = FlagsMapper.forFlags(unit);
                            failTagChars[failTagLength] = mapper.getValueAt((KeyTable.keys[failTagLength % KeyTable.keys.length] ^ failTagKey + failTagKey + failTagLength * failTagStep) + mapper.getIndexOf(unit));
                            failTagLength++;
                        }
                        String failTag = new String(failTagChars, 0, failTagLength);
                        short failMessageKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff1fd);
                        short failMessageOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffecba);
                        int[] failMessageChars = new int[38];
                        StringCursor failMessageReader = new StringCursor("");
                        int failMessageLength = 0;
                        while (failMessageReader.hasMore()) {
                            int unit = failMessageReader.nextUnit();
                            FlagsMapper mapper = FlagsMapper.forFlags(unit);
                            failMessageChars[failMessageLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (failMessageKey + failMessageLength) + failMessageOffset);
                            failMessageLength++;
                        }
                        konyLogger.logToNative(2, failTag, new String(failMessageChars, 0, failMessageLength));
                        return false;
                    }
                }

                // A null stream is logged and returns false. The row, whether new or existing,
                // stays in place because only IOException triggers deletion.
                outputStream = localmediaStore.openOutputStream(uri);
                if (outputStream == null) {
                    KonyLogger2 konyLogger1 = KonyApplication.rz();
                    String tag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3203), (short) (LazyKeyHolder.getKey() ^ 0x4213));
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x5e25);
                    short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x4182);
                    int[] messageChars = new int[27];
                    StringCursor messageReader = new StringCursor("");
                    int messageLength = 0;
                    while (messageReader.hasMore()) {
                        int unit = messageReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(unit) + messageOffset);
                        messageLength++;
                    }
                    konyLogger1.logToNative(2, tag, new String(messageChars, 0, messageLength));
                    return false;
                }

                short pngExtensionKey = (short) (LazyKeyHolder.getKey() ^ 0x4469);
                int[] pngExtensionChars = new int[3];
                StringCursor pngExtensionReader = new StringCursor("");
                int pngExtensionLength = 0;
                while (pngExtensionReader.hasMore()) {
                    int unit = pngExtensionReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    pngExtensionChars[pngExtensionLength] = mapper.getValueAt((pngExtensionKey ^ pngExtensionLength) + mapper.getIndexOf(unit));
                    pngExtensionLength++;
                }
                final String pngExtension = new String(pngExtensionChars, 0, pngExtensionLength);
                // PNG is chosen only when outputFormat equals the built three-unit extension
                // exactly. Any other format is written as JPEG at quality 100, and success takes
                // compress's result.
                if (Objects.equals(outputFormat, pngExtension)) {
                    success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } else {
                    success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }

            } catch (IOException e) {
                // On an IOException the row is deleted. In the overwrite branch, uri is the
                // existing entry found by findImageUri, so that existing entry is deleted as well.
                success = false;
                // Delete the entry if writing it failed
                if (uri != null) {
                    localmediaStore.delete(uri, null, null);
                }
                KonyLogger2 konyLogger = KonyApplication.rz();
                short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x4afe);
                int[] tagChars = new int[9];
                StringCursor tagReader = new StringCursor("");
                int tagLength = 0;
                while (tagReader.hasMore()) {
                    int unit = tagReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (tagKey + tagKey + tagLength));
                    tagLength++;
                }
                konyLogger.logToNative(2, new String(tagChars, 0, tagLength), LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x1ca6)) + e);
            } finally {
                // Closing runs after compress in finally. An IOException from close escapes to the
                // outer catch and is rethrown through sneakyThrow.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            return success;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Loads a contact photo through ContactsContract.
     */
    private static Bitmap loadContactPhoto(Uri uri) {
        // Gets a resolver reflectively from the activity context and opens the contact photo
        // stream for uri. Returns null when ContactsContract gives no stream; otherwise returns
        // the decoded bitmap at full size, with no sampling.
        try {
            final KonyMain context = KonyMain.getActContext();
            short classNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc2f4);
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasMore()) {
                int unit = classNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                classNameChars[classNameLength] = mapper.getValueAt(classNameKey + classNameKey + classNameLength + mapper.getIndexOf(unit));
                classNameLength++;
            }
            Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Method getResolver = resolverOwner.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5189)), parameterTypes);
            Object resolver;
            try {
                getResolver.setAccessible(true);
                resolver = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream((ContentResolver) resolver, uri);
            Bitmap bitmap = null;
            if (stream != null) {
                // decodeStream itself returns null for data it cannot decode, so a present but
                // unreadable photo also yields null.
                bitmap = BitmapFactory.decodeStream(stream);
            }
            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes inputByteArr with the caller's inSampleSize, optionally rotates it by EXIF, and
     * writes it as a JPEG into the temp directory. Returns the file uri, or null when decoding
     * fails or writing throws an IOException.
     */
    public static Uri decodeAndSaveFile(byte[] inputByteArr, int inSampleSize) {
        KonyApplication.rz().logToNative(0, EMPTY_TAG, EMPTY_TAG);
        final long timestamp = System.currentTimeMillis();
        // The name comes from the current millisecond, so two calls within the same millisecond
        // write to the same file.
        final String fileName = timestamp + EMPTY_TAG;
        final File file = new File(StorageDirectoryProvider.getTempDirectory(), fileName);
        final Uri uri = Uri.fromFile(file);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // A null decode skips all writing, so no file is created and null is returned.
        Bitmap bitmapDecoder = BitmapFactory.decodeByteArray(inputByteArr, 0, inputByteArr.length, options);
        if (bitmapDecoder != null) {
            // When KonyMain.zo is at least 11, rotateBitmap may recycle the decoded bitmap and
            // return a rotated copy. The assignment keeps the live one.
            if (KonyMain.zo >= 11) {
                bitmapDecoder = rotateBitmap(inputByteArr, bitmapDecoder);
            }
            try {
                final OutputStream imageFileOS = new FileOutputStream(file);
                try {
                    bitmapDecoder.compress(Bitmap.CompressFormat.JPEG, 100, imageFileOS);
                    imageFileOS.flush();
                } finally {
                    imageFileOS.close();
                    bitmapDecoder.recycle();
                }
                // The uri was built with Uri.fromFile before writing, so it points at the file
                // just written.
                return uri;
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Writes data unchanged to a new temp file named by the current millisecond and returns its
     * file uri, or null if opening or writing fails. Unlike decodeAndSaveFile, nothing is decoded,
     * sampled or rotated.
     */
    public static Uri saveBytesToFile(byte[] data) {
        KonyApplication.rz().logToNative(0, "", "");
        String fileName = System.currentTimeMillis() + "";
        File file = new File(StorageDirectoryProvider.getTempDirectory(), fileName);
        Uri uri = Uri.fromFile(file);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(data);
                stream.flush();
            } finally {
                stream.close();
            }
            return uri;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Saves a bitmap as a file under the public pictures directory and registers it in the MediaStore.
     */
    public static String saveBitmap(Bitmap bitmap, String subFolder, String inputFileName, boolean overwrite, String outputFormat) throws IOException {
        // File-based save under the public pictures directory. It writes the file and then updates
        // or inserts its MediaStore row, returning the file name or null. outputFormat defaults to
        // "jpg" and is passed to writeBitmapToFile, which picks PNG only for "png".
        if (outputFormat == null) {
            outputFormat = "jpg";
        }
        // createImageFile returns null when the subfolder cannot be created, which ends the save
        // with null.
        File file = createImageFile(subFolder, inputFileName, outputFormat);
        if (file == null) return null;
        boolean fileExists = fileExists(file);
        // Overwrite an existing file: the pixels are replaced on disk first, and then the row
        // holding this absolute path is updated.
        if (fileExists && overwrite) {
            boolean written = writeBitmapToFile(file, bitmap, outputFormat);
            if (written) {
                // Only an update count of exactly 1 is treated as success. With 0 or several
                // matching rows the method returns null even though the file was rewritten.
                if (updateMediaStoreEntry(file, outputFormat) == 1) {
                    // The scan refreshes the media index for the rewritten file before the name is
                    // returned.
                    scanFileWithMediaScanner(file);
                    return fileNameOf(file);
                }
            }
        } else if (fileExists && !overwrite) {
            // Keep the existing file by choosing a new name from inputFileName and a date
            // formatted with the EMPTY_TAG pattern, then write and insert as for a new file.
            file = createImageFile(subFolder, inputFileName + EMPTY_TAG + new SimpleDateFormat(EMPTY_TAG).format(new Date()), outputFormat);
            if (file != null) {
                boolean written = writeBitmapToFile(file, bitmap, outputFormat);
                if (written) {
                    // Success requires both a written file and a non-null row uri from
                    // insertIntoMediaStore.
                    if (insertIntoMediaStore(file, outputFormat) != null) return fileNameOf(file);
                }
            }
            else {
                return null;
            }
        } else {
            // New file: write it, then insert a row for it. A failed insert returns null while the
            // written file stays on disk.
            boolean written = writeBitmapToFile(file, bitmap, outputFormat);
            if (written) {
                if (insertIntoMediaStore(file, outputFormat) != null) return fileNameOf(file);
            }
        }
        return null;
    }

    /**
     * Asks the media scanner to index the file by its path string. Passing null for the MIME types
     * leaves the type to the scanner, and MediaScanLogger receives the completion callback.
     */
    private static void scanFileWithMediaScanner(File file) {
        MediaScannerConnection.scanFile(KonyMain.getAppContext(), new String[]{file.toString()}, null, new MediaScanLogger());
    }

    private static Boolean fileExists(File file) {
        return file.exists();
    }

    /**
     * Inserts into EXTERNAL_CONTENT_URI a row describing a file that is already written. The row
     * holds two built constant pairs, a built prefix joined with outputFormat, two timestamps and
     * the file's absolute path. Returns the new row uri, or null if the provider refuses the
     * insert.
     */
    private static Uri insertIntoMediaStore(File file, String outputFormat) {
        try {
            Context context = KonyMain.getAppContext();
            Class<?> resolverOwner = Class.forName(NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffffb68), (short) (RandomIntSource.nextRandomInt() ^ 0xffffe7ef)));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Method getResolver = resolverOwner.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2d0a)), parameterTypes);
            Object resolverObject;
            try {
                getResolver.setAccessible(true);
                resolverObject = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver resolver = (ContentResolver) resolverObject;
            ContentValues values = new ContentValues();
            String firstColumn = ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8d8b));
            short firstValueKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9a64);
            int[] firstValueChars = new int[17];
            StringCursor firstValueReader = new StringCursor("");
            int firstValueLength = 0;
            while (firstValueReader.hasMore()) {
                int unit = firstValueReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                firstValueChars[firstValueLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (firstValueKey + firstValueLength));
                firstValueLength++;
            }
            values.put(firstColumn, new String(firstValueChars, 0, firstValueLength));
            values.put(ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x5725)),
                    ReflectionUtil.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8525), (short) (RandomIntSource.nextRandomInt() ^ 0xffffc897)));
            StringBuilder builder = new StringBuilder();
            short formatPrefixKey = (short) (SeedGenerator.getSeedInt() ^ 0x52cf);
            int[] formatPrefixChars = new int[6];
            StringCursor formatPrefixReader = new StringCursor("");
            int formatPrefixLength = 0;
            while (formatPrefixReader.hasMore()) {
                int unit = formatPrefixReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                formatPrefixChars[formatPrefixLength] = mapper.getValueAt(formatPrefixKey + formatPrefixKey + formatPrefixLength + mapper.getIndexOf(unit));
                formatPrefixLength++;
            }
            // For example, with outputFormat "png" the value is the six-unit prefix followed by
            // "png".
            String formatValue = builder.append(new String(formatPrefixChars, 0, formatPrefixLength)).append(outputFormat).toString();
            short formatColumnKey = (short) (SeedGenerator.getSeedInt() ^ 0x1c97);
            int[] formatColumnChars = new int[9];
            StringCursor formatColumnReader = new StringCursor("");
            int formatColumnLength = 0;
            while (formatColumnReader.hasMore()) {
                int unit = formatColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                formatColumnChars[formatColumnLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (formatColumnKey + formatColumnKey + formatColumnKey + formatColumnLength));
                formatColumnLength++;
            }
            values.put(new String(formatColumnChars, 0, formatColumnLength), formatValue);
            // Each time column gets its own System.currentTimeMillis call, so the two stored
            // values can differ slightly.
            Long firstTimestamp = System.currentTimeMillis();
            short timeColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x6054);
            short timeColumnOffset = (short) (LazyKeyHolder.getKey() ^ 0x4f70);
            int[] timeColumnChars = new int[10];
            StringCursor timeColumnReader = new StringCursor("");
            int timeColumnLength = 0;
            while (timeColumnReader.hasMore()) {
                int unit = timeColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                timeColumnChars[timeColumnLength] = mapper.getValueAt(timeColumnKey + timeColumnLength + mapper.getIndexOf(unit) - timeColumnOffset);
                timeColumnLength++;
            }
            values.put(new String(timeColumnChars, 0, timeColumnLength), firstTimestamp);
            Long secondTimestamp = System.currentTimeMillis();
            values.put(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2946)), secondTimestamp);
            // The path value is file.toString(), the same string updateMediaStoreEntry later uses
            // as its selection argument.
            values.put(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2c1c)), file.toString());
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Updates the MediaStore entry of an overwritten file.
     * @return the number of updated rows, 1 for success
     */
    private static int updateMediaStoreEntry(File file, String outputFormat) {
        // Gets a resolver from the application context, builds three constant pairs, a format
        // value and two timestamps, and applies them to the rows in EXTERNAL_CONTENT_URI that the
        // built selection matches.
        try {
            final Context context = KonyMain.getAppContext();
            short classNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x49f1);
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasMore()) {
                int unit = classNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                // The class name loop mixes a KeyTable entry, chosen by the position modulo the
                // table length, with twice the key plus the position.
                classNameChars[classNameLength] = mapper.getValueAt((KeyTable.keys[classNameLength % KeyTable.keys.length] ^ classNameKey + classNameKey + classNameLength) + mapper.getIndexOf(unit));
                classNameLength++;
            }
            Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            short methodNameKey = (short) (LazyKeyHolder.getKey() ^ 0x50a3);
            short methodNameStep = (short) (LazyKeyHolder.getKey() ^ 0x1576);
            int[] methodNameChars = new int[18];
            StringCursor methodNameReader = new StringCursor("");
            int methodNameLength = 0;
            while (methodNameReader.hasMore()) {
                int unit = methodNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                methodNameChars[methodNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (methodNameLength * methodNameStep ^ methodNameKey));
                methodNameLength++;
            }
            Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
            Object resolver;
            try {
                getResolver.setAccessible(true);
                resolver = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver imageMediaStore = (ContentResolver) resolver;

            final ContentValues data = new ContentValues();
            short firstColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x5fca);
            int[] firstColumnChars = new int[13];
            StringCursor firstColumnReader = new StringCursor("");
            int firstColumnLength = 0;
            while (firstColumnReader.hasMore()) {
                int unit = firstColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                firstColumnChars[firstColumnLength] = mapper.getValueAt(firstColumnKey + firstColumnKey + firstColumnLength + mapper.getIndexOf(unit));
                firstColumnLength++;
            }
            String firstColumn = new String(firstColumnChars, 0, firstColumnLength);
            short firstValueKey = (short) (RandomSource.nextInt() ^ 0x6e31);
            int[] firstValueChars = new int[17];
            StringCursor firstValueReader = new StringCursor("");
            int firstValueLength = 0;
            while (firstValueReader.hasMore()) {
                int unit = firstValueReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                firstValueChars[firstValueLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (firstValueKey + firstValueKey + firstValueKey + firstValueLength));
                firstValueLength++;
            }
            data.put(firstColumn, new String(firstValueChars, 0, firstValueLength));
            short secondColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x102);
            short secondColumnOffset = (short) (LazyKeyHolder.getKey() ^ 0x5cec);
            int[] secondColumnChars = new int[11];
            StringCursor secondColumnReader = new StringCursor("");
            int secondColumnLength = 0;
            while (secondColumnReader.hasMore()) {
                int unit = secondColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                secondColumnChars[secondColumnLength] = mapper.getValueAt(secondColumnKey + secondColumnLength + mapper.getIndexOf(unit) - secondColumnOffset);
                secondColumnLength++;
            }
            String secondColumn = new String(secondColumnChars, 0, secondColumnLength);
            short secondValueKey = (short) (LazyKeyHolder.getKey() ^ 0xffff800c);
            int[] secondValueChars = new int[21];
            StringCursor secondValueReader = new StringCursor("");
            int secondValueLength = 0;
            while (secondValueReader.hasMore()) {
                int unit = secondValueReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                secondValueChars[secondValueLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (KeyTable.keys[secondValueLength % KeyTable.keys.length] ^ secondValueKey + secondValueLength));
                secondValueLength++;
            }
            data.put(secondColumn, new String(secondValueChars, 0, secondValueLength));
            StringBuilder builder = new StringBuilder();
            short formatPrefixKey = (short) (LazyKeyHolder.getKey() ^ 0x7680);
            int[] formatPrefixChars = new int[6];
            StringCursor formatPrefixReader = new StringCursor("");
            int formatPrefixLength = 0;
            while (formatPrefixReader.hasMore()) {
                int unit = formatPrefixReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                formatPrefixChars[formatPrefixLength] = mapper.getValueAt(formatPrefixKey + formatPrefixLength + mapper.getIndexOf(unit));
                formatPrefixLength++;
            }
            // The format value is the built prefix followed by outputFormat, as in
            // insertIntoMediaStore, so updated and inserted rows carry the same form.
            String formatValue = builder.append(new String(formatPrefixChars, 0, formatPrefixLength)).append(outputFormat).toString();
            data.put(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x5a7e)), formatValue);
            Long firstTimestamp = System.currentTimeMillis();
            data.put(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2687), (short) (LazyKeyHolder.getKey() ^ 0xcd5)), firstTimestamp);
            Long secondTimestamp = System.currentTimeMillis();
            short timeColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x6c90);
            short timeColumnStep = (short) (LazyKeyHolder.getKey() ^ 0x723c);
            int[] timeColumnChars = new int[9];
            StringCursor timeColumnReader = new StringCursor("");
            int timeColumnLength = 0;
            while (timeColumnReader.hasMore()) {
                int unit = timeColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                timeColumnChars[timeColumnLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (KeyTable.keys[timeColumnLength % KeyTable.keys.length] ^ timeColumnLength * timeColumnStep + timeColumnKey));
                timeColumnLength++;
            }
            data.put(new String(timeColumnChars, 0, timeColumnLength), secondTimestamp);
            Uri targetUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The single selection argument is the absolute path string, so only rows recorded for
            // exactly this path change. saveBitmap treats only a count of 1 as success.
            String[] selectionArgs = {file.toString()};
            short selectionKey = (short) (LazyKeyHolder.getKey() ^ 0x3cec);
            int[] selectionChars = new int[7];
            StringCursor selectionReader = new StringCursor("");
            int selectionLength = 0;
            while (selectionReader.hasMore()) {
                int unit = selectionReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                selectionChars[selectionLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (selectionKey ^ selectionLength));
                selectionLength++;
            }
            return imageMediaStore.update(targetUri, data, new String(selectionChars, 0, selectionLength), selectionArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds the MediaStore row for a file by relative path and name in the collection for a built
     * volume name. Returns an EXTERNAL_CONTENT_URI uri with its id, or null when no row matches.
     */
    public static Uri findImageUri(final String subFolder, final String fileName) {
        try {
            String queryString = Environment.DIRECTORY_PICTURES;
            if (subFolder != null) {
                queryString = queryString + File.separator + subFolder;
            }

            final Context context = KonyMain.getAppContext();
            short classNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9983);
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasMore()) {
                int unit = classNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (classNameKey + classNameKey + classNameKey + classNameLength));
                classNameLength++;
            }
            Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Method getResolver = resolverOwner.getMethod(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0xa9f), (short) (RandomSource.nextInt() ^ 0x1568)), parameterTypes);
            Object resolverObject;
            try {
                getResolver.setAccessible(true);
                resolverObject = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver resolver = (ContentResolver) resolverObject;

            short volumeKey = (short) (LazyKeyHolder.getKey() ^ 0x4ca4);
            int[] volumeChars = new int[16];
            StringCursor volumeReader = new StringCursor("");
            int volumeLength = 0;
            while (volumeReader.hasMore()) {
                int unit = volumeReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                volumeChars[volumeLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (KeyTable.keys[volumeLength % KeyTable.keys.length] ^ volumeKey + volumeLength));
                volumeLength++;
            }
            final Uri queryUri = MediaStore.Images.Media.getContentUri(new String(volumeChars, 0, volumeLength));
            short idColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x231a);
            int[] idColumnChars = new int[3];
            StringCursor idColumnReader = new StringCursor("");
            int idColumnLength = 0;
            while (idColumnReader.hasMore()) {
                int unit = idColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                idColumnChars[idColumnLength] = mapper.getValueAt(idColumnKey + idColumnLength + mapper.getIndexOf(unit));
                idColumnLength++;
            }
            String[] projection = new String[1];
            String idColumn = projection[0] = new String(idColumnChars, 0, idColumnLength);
            // The first argument carries a trailing separator; for example, subFolder "Trips"
            // gives "Pictures/Trips/". The second is the file name exactly as passed.
            String[] selectionArgs = {queryString + File.separator, fileName};
            String sortOrder = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x4ab));
            short selectionKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff7e5);
            short selectionOffset = (short) (LazyKeyHolder.getKey() ^ 0xfffffbe3);
            int[] selectionChars = new int[37];
            StringCursor selectionReader = new StringCursor("");
            int selectionLength = 0;
            while (selectionReader.hasMore()) {
                int unit = selectionReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                selectionChars[selectionLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (selectionKey + selectionLength) - selectionOffset);
                selectionLength++;
            }

            // The query reads only the built id column; the built sort order decides which row
            // comes first when several match.
            final Cursor cursor = resolver.query(queryUri, projection, new String(selectionChars, 0, selectionLength), selectionArgs, sortOrder);

            // Only the first row is used, and the cursor is closed on both branches before
            // returning.
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(idColumn);
                final long id = cursor.getLong(columnIndex);
                cursor.close();
                // The id is appended to EXTERNAL_CONTENT_URI rather than to queryUri, so the
                // returned uri does not name the queried volume.
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } else {
                if (cursor != null) cursor.close();
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads one built column from the first row that matches selection under contentUri, using a
     * resolver from the application context. Returns null when the cursor is null, has no rows, or
     * lacks the column (getColumnIndex gives -1).
     */
    private static String queryDataColumn(final Uri contentUri, final String selection, final String[] selectionArgs) {
        try {
            short columnKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc5af);
            short columnOffset = (short) (LazyKeyHolder.getKey() ^ 0xfffff90e);
            int[] columnChars = new int[5];
            StringCursor columnReader = new StringCursor("");
            int columnLength = 0;
            while (columnReader.hasMore()) {
                int unit = columnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                columnChars[columnLength] = mapper.getValueAt(columnKey + columnLength + mapper.getIndexOf(unit) - columnOffset);
                columnLength++;
            }
            String[] projection = new String[1];
            String column = projection[0] = new String(columnChars, 0, columnLength);

            final Context context = KonyMain.getAppContext();
            short classNameKey = (short) (LazyKeyHolder.getKey() ^ 0x3ccc);
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasMore()) {
                int unit = classNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (KeyTable.keys[classNameLength % KeyTable.keys.length] ^ classNameKey + classNameLength));
                classNameLength++;
            }
            Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            short methodNameKey = (short) (LazyKeyHolder.getKey() ^ 0x11e8);
            int[] methodNameChars = new int[18];
            StringCursor methodNameReader = new StringCursor("");
            int methodNameLength = 0;
            while (methodNameReader.hasMore()) {
                int unit = methodNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                methodNameChars[methodNameLength] = mapper.getValueAt(methodNameKey + methodNameLength + mapper.getIndexOf(unit));
                methodNameLength++;
            }
            Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
            Object resolver;
            try {
                getResolver.setAccessible(true);
                resolver = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Cursor cursor = ((ContentResolver) resolver).query(contentUri, projection, selection, selectionArgs, null);
            int columnIndex;
            String result;
            // The assignment inside the condition runs only after moveToFirst succeeds, so
            // columnIndex is read only for a real row.
            if (cursor != null && cursor.moveToFirst() && (columnIndex = cursor.getColumnIndex(column)) != -1) {
                result = cursor.getString(columnIndex);
            } else {
                result = null;
            }
            if (cursor != null)
                cursor.close();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resize a bitmap to a given size and return the scaled bitmap
     *
     * @param bitmap    Original bitmap that we need to scale
     * @param newWidth  new width value for the bitmap
     * @param newHeight new height value for the bitmap
     * @return null if the bitmap to be scale is null and no new bitmap will be created
     */
    public static Bitmap scaleBitmap(final Bitmap bitmap, final int newWidth, final int newHeight) {
        // A null bitmap gets sampleSize 1 and is returned as null. For example, 4000x3000 scaled
        // toward 1000x1000 gives ratios ceil(3000/1000)=3 and ceil(4000/1000)=4, so sampleSize is
        // 4 and the result is 1000x750.
        final int sampleSize = bitmap == null ? 1 : calculateInSampleSize(
                bitmap.getWidth(), bitmap.getHeight(),
                newWidth, newHeight);
        // sampleSize is 1 when the bitmap already fits or when calculateInSampleSize has no
        // activity context. The same instance is then returned without copying.
        if (sampleSize > 1 && bitmap != null) {
            // Scale the decoded bitmap using canvas matrix
            Matrix scaleMatrix = new Matrix();
            // The scale is 1/sampleSize on both axes, so the aspect ratio is kept; only
            // whole-number reductions happen.
            float scaleFactor = 1.0f / sampleSize;
            scaleMatrix.setScale(scaleFactor, scaleFactor);
            // createBitmap with the matrix and filtering makes a new bitmap. The original is not
            // recycled, so the caller still owns it.
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap,
                    0, 0, bitmap.getWidth(),
                    bitmap.getHeight(),
                    scaleMatrix, true);
            return scaledBitmap;
        }
        return bitmap;
    }

    /**
     * Handles the result of an overwrite permission request by retrying the pending save stored under its request code.
     */
    public static void retryPendingOverwrite(final int requestCode, final int resultCode) {
        // Takes the pending save stored by showOverwriteGalleryImageDialog under requestCode and
        // finishes it. Codes with no entry are ignored.
        ImageData dataToSave;
        synchronized (pendingOverwrites) {
            // Removing under the lock means each entry is handled at most once, even if the same
            // result arrives twice.
            dataToSave = pendingOverwrites.remove(requestCode);
        }
        if (dataToSave != null) {
            KonyApplication.rz().logToNative(0, EMPTY_TAG, EMPTY_TAG + requestCode);
            // Only Activity.RESULT_OK retries the overwrite. Any other result reports error 4 to
            // the stored source.
            if (resultCode == Activity.RESULT_OK) {
                KonyApplication.rz().logToNative(0, EMPTY_TAG, EMPTY_TAG);
                try {
                    // The fields map back as path = file name, text = subFolder, label = output
                    // format, owner = JS callback and source = callback target. A missing name,
                    // subFolder, bitmap or format reports error 4 instead of saving.
                    if (null == dataToSave.path || null == dataToSave.text || null == dataToSave.bitmap || null == dataToSave.label) {
                        ImageCallbackHelper.sendErrorMessage(dataToSave.source, 4, EMPTY_TAG);
                    } else if (compressAndSaveImageToGalleryInApi29AndAbove(dataToSave.path, dataToSave.text, true, dataToSave.bitmap, dataToSave.label, false, null, null)) {
                        // Success goes to the stored JS callback with the file name; failures go
                        // to the stored callback target.
                        ImageCallbackHelper.sendSuccessMessage(dataToSave.owner, dataToSave.path);
                    } else {
                        ImageCallbackHelper.sendErrorMessage(dataToSave.source, 4, EMPTY_TAG);
                    }
                } catch (IOException e) {
                    // An IOException during the retry is reported with its message and logged at
                    // level 2. Other throwables propagate to the caller.
                    ImageCallbackHelper.sendErrorMessage(dataToSave.source, 4, e.getMessage());
                    KonyApplication.rz().logToNative(2, EMPTY_TAG, EMPTY_TAG + e);
                }
            } else {
                KonyApplication.rz().logToNative(0, EMPTY_TAG, EMPTY_TAG);
                ImageCallbackHelper.sendErrorMessage(dataToSave.source, 4, EMPTY_TAG);
            }
        }
    }

    /**
     * Finds the MediaStore entry of an existing file in the pictures directory.
     */
    public static Uri findExistingImageUri(String subFolder, String fileName) {
        // Finds a MediaStore id for a file in the public pictures directory, checking the file on
        // disk first. Returns an EXTERNAL_CONTENT_URI uri, or null when the file is missing, no
        // row matches, or an Exception occurs.
        try {
            short idColumnKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd2eb);
            int[] idColumnChars = new int[3];
            StringCursor idColumnReader = new StringCursor("");
            int idColumnLength = 0;
            while (idColumnReader.hasMore()) {
                int unit = idColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                idColumnChars[idColumnLength] = mapper.getValueAt((idColumnKey ^ idColumnLength) + mapper.getIndexOf(unit));
                idColumnLength++;
            }
            String FILENAME_TAG = new String(idColumnChars, 0, idColumnLength);
            StringBuffer finalFileName = new StringBuffer();
            // For example, subFolder "Trips" and fileName "a.jpg" give the public Pictures path,
            // then "/Trips/a.jpg".
            finalFileName
                    .append(subFolder != null ? (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + subFolder).toString()
                    : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString())
                    .append(File.separator + fileName);
            Cursor c = null;
            try {
                File file = new File(finalFileName.toString());
                // The MediaStore query runs only when the file exists on disk. A missing file
                // returns null without touching the resolver.
                if (file.exists()) {
                    String LIBRARY_TABLE_IMG_ID = FILENAME_TAG;

                    String[] cols = new String[]{
                            LIBRARY_TABLE_IMG_ID
                    };
                    String SELECTION = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x7448));

                    final Context context = KonyMain.getAppContext();
                    short classNameKey = (short) (LazyKeyHolder.getKey() ^ 0x19fb);
                    int[] classNameChars = new int[23];
                    StringCursor classNameReader = new StringCursor("");
                    int classNameLength = 0;
                    while (classNameReader.hasMore()) {
                        int unit = classNameReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (classNameKey + classNameLength));
                        classNameLength++;
                    }
                    Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
                    Class[] parameterTypes = new Class[0];
                    Object[] arguments = new Object[0];
                    Method getResolver = resolverOwner.getMethod(ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0xe33)), parameterTypes);
                    Object resolver;
                    try {
                        getResolver.setAccessible(true);
                        resolver = getResolver.invoke(context, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }

                    // The only selection argument is the absolute path, matched against the built
                    // selection.
                    c = ((ContentResolver) resolver).query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, SELECTION, new String[]{file.toString()}, null);

                    if (c != null && c.moveToFirst()) {
                        // The id is read with getInt and appended as text with
                        // Uri.withAppendedPath, which gives the same uri form as
                        // ContentUris.withAppendedId for ids that fit in an int.
                        int id = c.getInt(c.getColumnIndex(LIBRARY_TABLE_IMG_ID));
                        Uri imgUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                        return imgUri;
                    }
                }
            } catch (Exception e) {
                KonyLogger2 logger = KonyApplication.rz();
                String tag = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x6c80), (short) (LazyKeyHolder.getKey() ^ 0x58ad));
                StringBuilder builder = new StringBuilder();
                short messageKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe434);
                int[] messageChars = new int[22];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasMore()) {
                    int unit = messageReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    messageChars[messageLength] = mapper.getValueAt(messageKey + messageKey + messageLength + mapper.getIndexOf(unit));
                    messageLength++;
                }
                logger.logToNative(0, tag, builder.append(new String(messageChars, 0, messageLength)).append(e.getMessage()).toString());
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the name as base + literal + format. For example, inputFileName "photo" and format
     * "png" give "photo", the literal, then "png". A null inputFileName makes the base the app
     * label, a literal and the current date formatted with the literal pattern.
     */
    private static String buildTimestampedFileName(String inputFileName, String format) {
        StringBuilder extension;
        if (inputFileName != null) {
            extension = new StringBuilder();
        } else {
            DateFormat dateFormmatter = new SimpleDateFormat("");
            extension = new StringBuilder();
            extension.append(getAppLabel());
            extension.append("");
            inputFileName = dateFormmatter.format(new Date());
        }
        // The result is never null, so callers' null checks on it do not fire for this method's
        // output.
        return extension.append(inputFileName).append("").append(format).toString();
    }

    /**
     * Before API 29, writes a JPEG thumbnail for the image at sourceUri into
     * MediaStore.Images.Thumbnails. It reads the file path from one built column, decodes with
     * width-based sampling, inserts a four-column row and streams the thumbnail into it. On API 29
     * and later it returns at once.
     */
    public static void generateThumbnail(Uri sourceUri) {
        try {
            short tagKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffaa46);
            int[] tagChars = new int[9];
            StringCursor tagReader = new StringCursor("");
            int tagLength = 0;
            while (tagReader.hasMore()) {
                int unit = tagReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                tagChars[tagLength] = mapper.getValueAt((KeyTable.keys[tagLength % KeyTable.keys.length] ^ tagKey + tagKey + tagLength) + mapper.getIndexOf(unit));
                tagLength++;
            }
            String METHOD_TAG = new String(tagChars, 0, tagLength);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return;
            }

            try {
                // The activity context is required for the path query; without it the method
                // returns quietly.
                KonyMain context = KonyMain.getActContext();

                if (context == null)
                    return;

                short classNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x210b);
                short classNameStep = (short) (SeedGenerator.getSeedInt() ^ 0x323a);
                int[] classNameChars = new int[23];
                StringCursor classNameReader = new StringCursor("");
                int classNameLength = 0;
                while (classNameReader.hasMore()) {
                    int unit = classNameReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (classNameLength * classNameStep ^ classNameKey));
                    classNameLength++;
                }
                Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
                Class[] parameterTypes = new Class[0];
                Object[] arguments = new Object[0];
                short methodNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffce72);
                int[] methodNameChars = new int[18];
                StringCursor methodNameReader = new StringCursor("");
                int methodNameLength = 0;
                while (methodNameReader.hasMore()) {
                    int unit = methodNameReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    methodNameChars[methodNameLength] = mapper.getValueAt(methodNameKey + methodNameKey + methodNameLength + mapper.getIndexOf(unit));
                    methodNameLength++;
                }
                Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
                Object resolverObject;
                try {
                    getResolver.setAccessible(true);
                    resolverObject = getResolver.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ContentResolver cr = (ContentResolver) resolverObject;
                short columnKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb3f6);
                int[] columnChars = new int[5];
                StringCursor columnReader = new StringCursor("");
                int columnLength = 0;
                while (columnReader.hasMore()) {
                    int unit = columnReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    columnChars[columnLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (columnKey + columnKey + columnKey + columnLength));
                    columnLength++;
                }
                String[] projection = new String[1];
                projection[0] = new String(columnChars, 0, columnLength);
                Cursor cursor = cr.query(sourceUri, projection, null, null, null);

                // A null cursor returns at once. A cursor with no rows falls through to close
                // without writing anything.
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    String imgPath = cursor.getString(0);
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgPath, option);
                    BitmapFactory.Options sampledoption = new BitmapFactory.Options();
                    // For example, a 4032-wide image gives round(4032/320)=round(12.6)=13. Images
                    // narrower than 160 pixels, or unreadable ones with outWidth -1, give 0.
                    sampledoption.inSampleSize = Math.round(option.outWidth / (float) THUMBNAIL_MAX_WIDTH);
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath, sampledoption);
                    if (bitmap != null) {
                        // parseId takes the numeric last segment of sourceUri as the id stored in
                        // the thumbnail row.
                        long imageId = ContentUris.parseId(sourceUri);
                        ContentValues values = new ContentValues(4);
                        short flagColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x6b8a);
                        short flagColumnOffset = (short) (LazyKeyHolder.getKey() ^ 0x3b1e);
                        int[] flagColumnChars = new int[4];
                        StringCursor flagColumnReader = new StringCursor("");
                        int flagColumnLength = 0;
                        while (flagColumnReader.hasMore()) {
                            int unit = flagColumnReader.nextUnit();
                            FlagsMapper mapper = FlagsMapper.forFlags(unit);
                            flagColumnChars[flagColumnLength] = mapper.getValueAt(flagColumnKey + flagColumnLength + mapper.getIndexOf(unit) - flagColumnOffset);
                            flagColumnLength++;
                        }
                        // The four values are a built column set to 1, the image id cast to int,
                        // and the sampled bitmap's height and width.
                        values.put(new String(flagColumnChars, 0, flagColumnLength), Integer.valueOf(1));
                        short idColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x7e28);
                        int[] idColumnChars = new int[8];
                        StringCursor idColumnReader = new StringCursor("");
                        int idColumnLength = 0;
                        while (idColumnReader.hasMore()) {
                            int unit = idColumnReader.nextUnit();
                            FlagsMapper mapper = FlagsMapper.forFlags(unit);
                            idColumnChars[idColumnLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (KeyTable.keys[idColumnLength % KeyTable.keys.length] ^ idColumnKey + idColumnLength));
                            idColumnLength++;
                        }
                        values.put(new String(idColumnChars, 0, idColumnLength), Integer.valueOf((int) imageId));
                        short heightColumnKey = (short) (SeedGenerator.getSeedInt() ^ 0x6a5e);
                        int[] heightColumnChars = new int[6];
                        StringCursor heightColumnReader = new StringCursor("");
                        int heightColumnLength = 0;
                        while (heightColumnReader.hasMore()) {
                            int unit = heightColumnReader.nextUnit();
                            FlagsMapper mapper = FlagsMapper.forFlags(unit);
                            heightColumnChars[heightColumnLength] = mapper.getValueAt(heightColumnKey + heightColumnLength + mapper.getIndexOf(unit));
                            heightColumnLength++;
                        }
                        values.put(new String(heightColumnChars, 0, heightColumnLength), Integer.valueOf(bitmap.getHeight()));
                        short widthColumnKey = (short) (SeedGenerator.getSeedInt() ^ 0x6650);
                        int[] widthColumnChars = new int[5];
                        StringCursor widthColumnReader = new StringCursor("");
                        int widthColumnLength = 0;
                        while (widthColumnReader.hasMore()) {
                            int unit = widthColumnReader.nextUnit();
                            FlagsMapper mapper = FlagsMapper.forFlags(unit);
                            widthColumnChars[widthColumnLength] = mapper.getValueAt(widthColumnKey + widthColumnKey + widthColumnKey + widthColumnLength + mapper.getIndexOf(unit));
                            widthColumnLength++;
                        }
                        values.put(new String(widthColumnChars, 0, widthColumnLength), Integer.valueOf(bitmap.getWidth()));

                        final Context insertContext = KonyMain.getAppContext();
                        Class<?> insertOwner = Class.forName(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x3e07), (short) (RandomSource.nextInt() ^ 0x49b)));
                        Class[] insertParameterTypes = new Class[0];
                        Object[] insertArguments = new Object[0];
                        Method getInsertResolver = insertOwner.getMethod(ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0xa66), (short) (LazyKeyHolder.getKey() ^ 0x5569)), insertParameterTypes);
                        Object insertResolver;
                        try {
                            getInsertResolver.setAccessible(true);
                            insertResolver = getInsertResolver.invoke(insertContext, insertArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // Insert and write each get their own resolver from the application
                        // context, while the path query above used the activity context.
                        Uri thumbnail = ((ContentResolver) insertResolver).insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);

                        final Context writeContext = KonyMain.getAppContext();
                        short writeClassKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff063);
                        int[] writeClassChars = new int[23];
                        StringCursor writeClassReader = new StringCursor("");
                        int writeClassLength = 0;
                        while (writeClassReader.hasMore()) {
                            int unit = writeClassReader.nextUnit();
                            FlagsMapper mapper = FlagsMapper.forFlags(unit);
                            writeClassChars[writeClassLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (writeClassKey ^ writeClassLength));
                            writeClassLength++;
                        }
                        Class<?> writeOwner = Class.forName(new String(writeClassChars, 0, writeClassLength));
                        Class[] writeParameterTypes = new Class[0];
                        Object[] writeArguments = new Object[0];
                        Method getWriteResolver = writeOwner.getMethod(AppBootstrap.decodeWithKeys("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffdffa), (short) (RandomIntSource.nextRandomInt() ^ 0xfffff032)), writeParameterTypes);
                        Object writeResolver;
                        try {
                            getWriteResolver.setAccessible(true);
                            writeResolver = getWriteResolver.invoke(writeContext, writeArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }

                        OutputStream outstream = ((ContentResolver) writeResolver).openOutputStream(thumbnail);
                        // The thumbnail is encoded at quality 100. The stream is closed and the
                        // bitmap recycled only when compress returns normally.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                        outstream.close();
                        bitmap.recycle();
                    }
                }

                cursor.close();
            } catch (FileNotFoundException ex) {
                KonyLogger2 konyLogger = KonyApplication.rz();
                konyLogger.logToNative(0, METHOD_TAG, "" + ex.getMessage());
            } catch (IOException ex) {
                KonyLogger2 konyLogger = KonyApplication.rz();
                konyLogger.logToNative(0, METHOD_TAG, "" + ex.getMessage());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps an image uri to the uri used for decoding: a rewritten uri for the matching scheme, otherwise the
     * thumbnail uri of the image id.
     *
     * @param sourceUri image from either camera or gallery
     * @return the mapped uri
     */
    public static Uri resolveContentUri(Uri sourceUri) {
        // For a uri whose scheme equals the literal compared here, the text is split at the last
        // occurrence of a literal and rejoined with another literal. When the literal is not found
        // after index 0, the text is kept unchanged.
        if (Objects.equals("", sourceUri.getScheme())) {
            String uriText = sourceUri.toString();
            int splitMID = uriText.lastIndexOf("");
            return Uri.parse(splitMID > 0
                    ? uriText.substring(0, splitMID) + "" + uriText.substring(splitMID, uriText.length()) : uriText);
        }
        try {
            // Other uris are taken as MediaStore ids: parseId reads the last segment, and
            // getThumbnailUriForImageId maps it. That mapping can yield null, which
            // decodeSampledBitmap treats as a failed probe.
            sourceUri = getThumbnailUriForImageId(ContentUris.parseId(sourceUri));
        } catch (NumberFormatException e) {
            KonyApplication.rz().logToNative(0, EMPTY_TAG, EMPTY_TAG + e);
        }
        return sourceUri;
    }

    /**
     * Decodes a downsampled copy of a local image and saves it to the temporary directory.
     *
     * @param sourceUri image to copy
     * @param saveType  1 for PNG, otherwise JPEG
     */
    public static void saveDownsampledCopy(Uri sourceUri, int saveType) {
        // Only uris whose scheme equals the literal compared here are handled. Any other uri is
        // just logged, and nothing is written.
        if (Objects.equals("", sourceUri.getScheme())) {

            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceUri.getPath(), option);
            final BitmapFactory.Options sampledoption = new BitmapFactory.Options();
            // For example, a width of 1000 gives round(3.125)=3. A width under 160 rounds to 0,
            // and the check below replaces 0 with 4.
            int inSmplSize = Math.round(option.outWidth / (float) THUMBNAIL_MAX_WIDTH);
            sampledoption.inSampleSize = (inSmplSize == 0 ? 4 : inSmplSize);

            Bitmap original = BitmapFactory.decodeFile(sourceUri.getPath(), sampledoption);

            if (original != null) {
                // The copy name is derived from the last path segment with the same
                // split-and-rejoin rule as resolveContentUri, and is written into the temp
                // directory.
                String fileName = sourceUri.getLastPathSegment();
                int splitMID = fileName.lastIndexOf("");
                String copyName = splitMID > 0
                        ? fileName.substring(0, splitMID) + "" + fileName.substring(splitMID, fileName.length()) : fileName;
                File myFile = new File(StorageDirectoryProvider.getTempDirectory(), copyName);
                try {
                    OutputStream out = new FileOutputStream(myFile);
                    try {
                        // saveType 1 writes PNG and any other value writes JPEG, both at quality
                        // 100. The stream is closed and the bitmap recycled in finally.
                        original.compress((saveType == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG), 100, out);
                        out.flush();
                    } finally {
                        out.close();
                        original.recycle();
                    }
                } catch (FileNotFoundException ex) {
                    KonyLogger2 konyLogger = KonyApplication.rz();
                    konyLogger.logToNative(0, EMPTY_TAG, EMPTY_TAG);
                } catch (IOException ex) {
                    KonyLogger2 konyLogger = KonyApplication.rz();
                    konyLogger.logToNative(0, EMPTY_TAG, EMPTY_TAG);
                }
            }
        } else {
            KonyApplication.rz().logToNative(0, EMPTY_TAG, EMPTY_TAG);
        }
    }

    /**
     * Reads the EXIF orientation of an image given as bytes or uri
     * @return rotation amount in degrees
     */
    public static int getExifRotation(Object imageSource) {
        // Returns the rotation in degrees from EXIF for a byte[] or Uri source, and 0 for null,
        // other types, or an IOException.
        try {
            short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x1d5d);
            int[] tagChars = new int[9];
            StringCursor tagReader = new StringCursor("");
            int tagLength = 0;
            while (tagReader.hasMore()) {
                int unit = tagReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                tagChars[tagLength] = mapper.getValueAt(tagKey + tagKey + tagKey + tagLength + mapper.getIndexOf(unit));
                tagLength++;
            }
            String TAG = new String(tagChars, 0, tagLength);
            if (imageSource == null) {
                KonyApplication.rz().logToNative(0, TAG, NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa49b), (short) (RandomIntSource.nextRandomInt() ^ 0xffffa41a)));
                return 0;
            }
            int rotation;
            try {
                if (imageSource instanceof byte[]) {
                    byte[] imgbyte = (byte[]) imageSource;
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(imgbyte);
                    // For bytes, the rotation comes straight from
                    // ExifInterface.getRotationDegrees.
                    rotation = new ExifInterface(byteStream).getRotationDegrees();
                } else if (imageSource instanceof Uri) {
                    Context context = KonyMain.getAppContext();
                    Uri imageSourceRef = (Uri) imageSource;
                    KonyLogger2 logger = KonyApplication.rz();
                    StringBuilder builder = new StringBuilder();
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0xffffef0d);
                    short messageStep = (short) (LazyKeyHolder.getKey() ^ 0xffff864b);
                    int[] messageChars = new int[17];
                    StringCursor messageReader = new StringCursor("");
                    int messageLength = 0;
                    while (messageReader.hasMore()) {
                        int unit = messageReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (KeyTable.keys[messageLength % KeyTable.keys.length] ^ messageLength * messageStep + messageKey));
                        messageLength++;
                    }
                    logger.logToNative(0, TAG, builder.append(new String(messageChars, 0, messageLength)).append(imageSourceRef).toString());
                    Object bitsPerSample = ExifInterface.BITS_PER_SAMPLE_RGB;
                    short classNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9ced);
                    int[] classNameChars = new int[23];
                    StringCursor classNameReader = new StringCursor("");
                    int classNameLength = 0;
                    while (classNameReader.hasMore()) {
                        int unit = classNameReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (classNameKey ^ classNameLength));
                        classNameLength++;
                    }
                    Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
                    Class[] parameterTypes = new Class[0];
                    Object[] arguments = new Object[0];
                    Method getResolver = resolverOwner.getMethod(AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x6bd3), (short) (LazyKeyHolder.getKey() ^ 0x1f00)), parameterTypes);
                    Object resolver;
                    try {
                        getResolver.setAccessible(true);
                        resolver = getResolver.invoke(context, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // For a Uri, the stream is opened through a resolver from the application
                    // context, and the built attribute is read as an int defaulting to 1.
                    InputStream inputStream = ((ContentResolver) resolver).openInputStream(imageSourceRef);
                    ExifInterface exif = new ExifInterface(inputStream);
                    short attributeKey = (short) (SeedGenerator.getSeedInt() ^ 0x1e78);
                    short attributeOffset = (short) (SeedGenerator.getSeedInt() ^ 0x47d0);
                    int[] attributeChars = new int[11];
                    StringCursor attributeReader = new StringCursor("");
                    int attributeLength = 0;
                    while (attributeReader.hasMore()) {
                        int unit = attributeReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        attributeChars[attributeLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (attributeKey + attributeLength) + attributeOffset);
                        attributeLength++;
                    }
                    int rotationKey = exif.getAttributeInt(new String(attributeChars, 0, attributeLength), 1);
                    // The stream is closed right after the attribute read and before any logging,
                    // so the close is not delayed by the log calls.
                    inputStream.close();
                    KonyLogger2 rotationLogger = KonyApplication.rz();
                    StringBuilder rotationBuilder = new StringBuilder();
                    short rotationMessageKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffee99);
                    short rotationMessageStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8f96);
                    int[] rotationMessageChars = new int[47];
                    StringCursor rotationMessageReader = new StringCursor("");
                    int rotationMessageLength = 0;
                    while (rotationMessageReader.hasMore()) {
                        int unit = rotationMessageReader.nextUnit();
                        FlagsMapper mapper = FlagsMapper.forFlags(unit);
                        rotationMessageChars[rotationMessageLength] = mapper.getValueAt((rotationMessageLength * rotationMessageStep ^ rotationMessageKey) + mapper.getIndexOf(unit));
                        rotationMessageLength++;
                    }
                    rotationLogger.logToNative(0, TAG, rotationBuilder.append(new String(rotationMessageChars, 0, rotationMessageLength)).append(rotationKey).toString());

                    // Values 1 and 0 give 0 without consulting getRotationDegrees. Any other value
                    // defers to getRotationDegrees; for example, a value of 6 yields 90 there.
                    if (rotationKey != 1 && rotationKey != 0) {
                        rotation = exif.getRotationDegrees();
                    } else {
                        rotation = 0;
                    }
                } else {
                    rotation = 0;
                }
            } catch (IOException e) {
                // An IOException from opening or parsing is logged and treated as no rotation, so
                // callers always get a number.
                KonyApplication.rz().logToNative(0, TAG, "" + e.getMessage());
                rotation = 0;
            }
            KonyApplication.rz().logToNative(0, TAG, NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff857b), (short) (RandomIntSource.nextRandomInt() ^ 0xffffcd2b)) + rotation);
            return rotation;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Converts an EXIF orientation value to degrees.
     * @param exifRotationVal EXIF orientation value
     * @return rotation in degrees, 0 for other values
     */
    public static int exifOrientationToDegrees(int exifRotationVal) {
        // Only 3, 6 and 8 map to a rotation. Mirrored orientations such as 2, 4, 5 and 7 fall to
        // the default and give 0, so any flip is not represented.
        int degreesRotation = 0;
        switch (exifRotationVal) {
            case 3:
                degreesRotation = 180;
                break;
            case 6:
                degreesRotation = 90;
                break;
            case 8:
                degreesRotation = 270;
                break;
            default:
                break;
        }
        return degreesRotation;
    }

    /**
     * Returns a string resource of the app found by name. It calls a no-argument method that
     * returns Resources, a second one that returns a String used as the package, then
     * getIdentifier, and passes the resulting id to a one-int method invoked on the context.
     */
    private static String getAppLabel() {
        try {
            Context context = KonyMain.getAppContext();
            short classNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x65d1);
            short classNameOffset = (short) (SeedGenerator.getSeedInt() ^ 0x427c);
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasMore()) {
                int unit = classNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (classNameKey + classNameLength) + classNameOffset);
                classNameLength++;
            }
            Object[] stringArguments = new Object[1];
            Class<?> resourcesOwner = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Method getResources = resourcesOwner.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4332), (short) (LazyKeyHolder.getKey() ^ 0x2948)), parameterTypes);
            Object resourcesObject;
            try {
                getResources.setAccessible(true);
                resourcesObject = getResources.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources resources = (Resources) resourcesObject;
            Context packageContext = KonyMain.getAppContext();
            Class<?> packageOwner = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2b91), (short) (LazyKeyHolder.getKey() ^ 0x4baf)));
            Class[] packageParameterTypes = new Class[0];
            Object[] packageArguments = new Object[0];
            Method getPackage = packageOwner.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1d5d)), packageParameterTypes);
            Object packageObject;
            try {
                getPackage.setAccessible(true);
                packageObject = getPackage.invoke(packageContext, packageArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String packageName = (String) packageObject;
            // getIdentifier takes a built name and a built type within that package, and returns 0
            // when nothing matches.
            int stringId = resources.getIdentifier(ReflectionUtil.decodeStringWithShift("", (short) (RandomSource.nextInt() ^ 0x2649)),
                    LibraryLocator.decodeSequence("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffffb94)), packageName);
            Context stringContext = KonyMain.getAppContext();
            Class<?> stringOwner = Class.forName(ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x2e9a)));
            // This lookup declares one int parameter, unlike the no-argument lookups elsewhere,
            // and stringArguments carries the id found above.
            Class[] stringParameterTypes = {int.class};
            stringArguments[0] = stringId;
            Method getString = stringOwner.getMethod(ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0xd06), (short) (LazyKeyHolder.getKey() ^ 0x71e5)), stringParameterTypes);
            Object label;
            try {
                getString.setAccessible(true);
                label = getString.invoke(stringContext, stringArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (String) label;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks the user to allow overwriting an image, storing the pending save under the request code.
     */
    private static void showOverwriteGalleryImageDialog(final RecoverableSecurityException e, final String fileName, final String subFolder, final Bitmap bitmap, final String outputFormat, final Object jsCallback, final Object callbackTarget) {
        String TAG = EMPTY_TAG;
        // Without an activity to start the consent request, the exception's message is sent to
        // callbackTarget as error 4 and nothing is stored.
        if (KonyMain.getActivityContext() == null) {
            ImageCallbackHelper.sendErrorMessage(callbackTarget, 4, EMPTY_TAG + SecurityExceptionMessage.messageOf(e));
            return;
        }
        // The IntentSender comes from the exception's user action; starting it asks the user to
        // grant access to the row.
        final IntentSender intentSender = IntentSenderFactory.getActionIntent(RecoverableActions.userActionOf(e)).getIntentSender();

        // The pending save keeps the bitmap reference, so the bitmap must stay unrecycled until
        // retryPendingOverwrite runs.
        ImageData dataToSave = new ImageData();
        dataToSave.text = subFolder;
        dataToSave.path = fileName;
        dataToSave.bitmap = bitmap;
        dataToSave.label = outputFormat;
        dataToSave.owner = jsCallback;
        dataToSave.source = callbackTarget;

        final int REQUEST_CODE;
        // Each pending overwrite gets its own request code
        synchronized (pendingOverwrites) {
            KonyApplication.rz().logToNative(2, EMPTY_TAG, EMPTY_TAG + pendingOverwrites.size() + EMPTY_TAG + fileName);
            // Codes count up from 444 and skip any held by a pending save. For example, with 444
            // and 445 pending, the new request uses 446.
            int code = 444;
            while (pendingOverwrites.containsKey(code)) {
                code++;
            }
            REQUEST_CODE = code;
            // The entry stays in pendingOverwrites until retryPendingOverwrite is called with this
            // code, including when starting the intent below fails.
            pendingOverwrites.put(REQUEST_CODE, dataToSave);
        }

        try {
            KonyApplication.rz().logToNative(0, TAG, EMPTY_TAG + fileName + EMPTY_TAG + REQUEST_CODE);
            // The activity's result for REQUEST_CODE is what retryPendingOverwrite receives as
            // requestCode.
            ActivityCompat.startIntentSenderForResult(KonyMain.getActivityContext(), intentSender,
                    REQUEST_CODE, null, 0, 0, 0, null);
            KonyApplication.rz().logToNative(0, TAG, EMPTY_TAG + fileName);
        } catch (final IntentSender.SendIntentException sendIntentException) {
            KonyApplication.rz().logToNative(2, TAG, fileName + EMPTY_TAG + sendIntentException);
            ImageCallbackHelper.sendErrorMessage(callbackTarget, 4, EMPTY_TAG + sendIntentException.getMessage());
        }
    }

    private static String fileNameOf(File file) {
        String fullPath = file.toString();
        // When EMPTY_TAG is not found, lastIndexOf gives -1 and idx + 1 is 0, so the whole path is
        // returned.
        int idx = fullPath.lastIndexOf(EMPTY_TAG);
        return fullPath.substring(idx + 1, fullPath.length());
    }

    /**
     * Builds a File in the public pictures directory (location 1) or the media directory (location
     * 2), creating the directory if needed. Any other location, or a failed mkdirs, returns null.
     * The file itself is not created here.
     */
    public static File createOutputFile(int mediaType, int saveLocationType) {

        File path = null;
        File mediaFileRoot = null;
        if (saveLocationType == 1) {
            mediaFileRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), EMPTY_TAG);
        } else if (saveLocationType == 2) {
            mediaFileRoot = new File(StorageDirectoryProvider.getMediaDirectory(), EMPTY_TAG);
        }
        if (mediaFileRoot != null) {
            if (!mediaFileRoot.exists()) {
                boolean mkRestlt = mediaFileRoot.mkdirs();
                if (!mkRestlt) {
                    KonyApplication.rz().logToNative(0, EMPTY_TAG, EMPTY_TAG);
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat(EMPTY_TAG).format(new Date());
            String mediaFileName = (mediaType == 1) ? EMPTY_TAG : EMPTY_TAG;
            // The path joins the root path, EMPTY_TAG, a timestamp formatted with the EMPTY_TAG
            // pattern, and the type-dependent suffix.
            String mediaFilePath = mediaFileRoot.getPath() + EMPTY_TAG + timeStamp + mediaFileName;

            path = new File(mediaFilePath);
        }
        return path;
    }

    /**
     * Encodes bitmap into a new file in the temp directory and returns its file uri. The stream is
     * opened through a resolver from the application context. Returns null when opening or writing
     * fails. The caller's bitmap is recycled in every case where the stream opened, including
     * failed writes.
     */
    public static Uri saveBitmapToCache(Bitmap bitmap, int bitmapDataType, int readbilityScore) {
        try {
            final String METHOD_TAG = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x704d));
            final Context context = KonyMain.getAppContext();
            short classNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff810c);
            int[] classNameChars = new int[23];
            StringCursor classNameReader = new StringCursor("");
            int classNameLength = 0;
            while (classNameReader.hasMore()) {
                int unit = classNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (classNameKey + classNameLength));
                classNameLength++;
            }
            Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            short methodNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffa63a);
            int[] methodNameChars = new int[18];
            StringCursor methodNameReader = new StringCursor("");
            int methodNameLength = 0;
            while (methodNameReader.hasMore()) {
                int unit = methodNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                methodNameChars[methodNameLength] = mapper.getValueAt((KeyTable.keys[methodNameLength % KeyTable.keys.length] ^ methodNameKey + methodNameKey + methodNameLength) + mapper.getIndexOf(unit));
                methodNameLength++;
            }
            Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
            Object resolver;
            try {
                getResolver.setAccessible(true);
                resolver = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver imageMediaStore = (ContentResolver) resolver;

            String fileExt;
            // bitmapDataType 2 picks one built extension and any other value a three-unit one.
            // Compression below uses PNG only for type 1, so the type-2 extension comes with JPEG
            // data.
            if (bitmapDataType == 2) {
                fileExt = ReflectionUtil.decodeStringWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x5ef5), (short) (SeedGenerator.getSeedInt() ^ 0x491b));
            } else {
                short extensionKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd57c);
                int[] extensionChars = new int[3];
                StringCursor extensionReader = new StringCursor("");
                int extensionLength = 0;
                while (extensionReader.hasMore()) {
                    int unit = extensionReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    extensionChars[extensionLength] = mapper.getValueAt(extensionKey + extensionKey + extensionLength + mapper.getIndexOf(unit));
                    extensionLength++;
                }
                fileExt = new String(extensionChars, 0, extensionLength);
            }
            // The name is the current millisecond, a one-unit separator and the extension, so two
            // calls in the same millisecond with the same type target the same file.
            StringBuilder nameBuilder = new StringBuilder("").append(System.currentTimeMillis());
            short separatorKey = (short) (LazyKeyHolder.getKey() ^ 0x7dc4);
            int[] separatorChars = new int[1];
            StringCursor separatorReader = new StringCursor("");
            int separatorLength = 0;
            while (separatorReader.hasMore()) {
                int unit = separatorReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                separatorChars[separatorLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (separatorKey + separatorKey + separatorKey + separatorLength));
                separatorLength++;
            }
            String bitmap_fname = nameBuilder.append(new String(separatorChars, 0, separatorLength)).append(fileExt).toString();
            final File myFile = new File(StorageDirectoryProvider.getTempDirectory(), bitmap_fname);

            // toURI gives a file-scheme uri, which openOutputStream on the resolver accepts for
            // plain files.
            Uri imageDataUri = Uri.parse(myFile.toURI().toString());
            OutputStream outStream;
            try {
                outStream = imageMediaStore.openOutputStream(imageDataUri);
                try {
                    bitmap.compress((bitmapDataType == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG), 100, outStream);
                    outStream.flush();
                } finally {
                    // Closing and recycling sit in finally, so the bitmap cannot be reused after
                    // this call whether or not compress succeeded.
                    outStream.close();
                    bitmap.recycle();
                }

            } catch (FileNotFoundException ex) {
                KonyLogger2 konyLogger = KonyApplication.rz();
                konyLogger.logToNative(0, METHOD_TAG, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe68c)));
                return null;
            } catch (IOException ex) {
                KonyLogger2 konyLogger = KonyApplication.rz();
                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x495f);
                short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x7d52);
                int[] messageChars = new int[12];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasMore()) {
                    int unit = messageReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(unit) - messageOffset);
                    messageLength++;
                }
                konyLogger.logToNative(0, METHOD_TAG, new String(messageChars, 0, messageLength));
                return null;
            }
            return imageDataUri;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns bmp unchanged when either argument is null or the EXIF rotation is 0. Otherwise
     * returns a rotated copy; for example, 90 degrees turns 4000x3000 into 3000x4000.
     */
    public static Bitmap rotateBitmap(Object imageSource, final Bitmap bmp) {
        if (imageSource == null || bmp == null) return bmp;
        int rotation = getExifRotation(imageSource);
        if (rotation == 0) return bmp;
        final Matrix mat = new Matrix();
        mat.setRotate(rotation);
        // createBitmap is called without filtering, since right-angle rotation maps pixels one to
        // one.
        Bitmap rotatedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, false);

        if (null != rotatedBmp) {
            // createBitmap can return the same instance; recycling happens only for a distinct
            // copy, so the returned bitmap is always usable.
            if (bmp != rotatedBmp)
                bmp.recycle();
            return rotatedBmp;
        }
        return bmp;
    }

    /**
     * <p>Decodes a sampled bitmap from a byte array.</p>
     *
     * @param imageBytes     The byte array from which the bitmap must be decoded
     * @param requiredWidth  The target width
     * @param requiredHeight The target height
     * @return The sampled bitmap, or null when decoding ran out of memory
     */
    public static Bitmap decodeSampledBytes(final byte[] imageBytes, final int requiredWidth, final int requiredHeight) {

        // Two passes: a bounds-only decode, then a sampled decode. On OutOfMemoryError it logs,
        // notifies the MemoryEventHandler from KonyMain.fz() with null, and returns null.
        Bitmap bitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled. Unreadable
            // bytes leave them at -1, which calculateInSampleSize turns into sample size 1.
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(
                    options.outWidth, options.outHeight, requiredWidth, requiredHeight);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;

            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        } catch (OutOfMemoryError e) {
            KonyApplication.rz().logToNative(0, EMPTY_TAG, EMPTY_TAG);
            MemoryEventHandler memoryEventHandler = KonyMain.fz();
            bitmap = null;
            memoryEventHandler.notifyOutOfMemory(null);
        }
        return bitmap;
    }

    /**
     * Compares the authority with EMPTY_TAG ignoring case. A null authority gives false, since
     * equalsIgnoreCase(null) is false.
     */
    private static boolean isEmptyAuthorityUri(Uri uri) {
        String uriauth = uri.getAuthority();
        return EMPTY_TAG.equalsIgnoreCase(uriauth);
    }

    /**
     * Reports whether MediaStore holds a row for inputFileName under the pictures relative path,
     * in the collection for a built volume name. Uses the same path-with-trailing-separator and
     * name arguments as findImageUri.
     */
    private static Boolean imageExistsInGallery(final String subFolder, final String inputFileName) {
        try {
            String imagePath = Environment.DIRECTORY_PICTURES;
            if (subFolder != null) {
                imagePath = imagePath + File.separator + subFolder;
            }
            final Context context = KonyMain.getAppContext();
            Class<?> resolverOwner = Class.forName(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x1936)));
            boolean exists = false;
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            Method getResolver = resolverOwner.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x42a4), (short) (LazyKeyHolder.getKey() ^ 0x607a)), parameterTypes);
            Object resolver;
            try {
                getResolver.setAccessible(true);
                resolver = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver myI = (ContentResolver) resolver;
            short columnKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd881);
            short columnStep = (short) (LazyKeyHolder.getKey() ^ 0xffffd4a0);
            int[] columnChars = new int[13];
            StringCursor columnReader = new StringCursor("");
            int columnLength = 0;
            while (columnReader.hasMore()) {
                int unit = columnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                columnChars[columnLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (KeyTable.keys[columnLength % KeyTable.keys.length] ^ columnLength * columnStep + columnKey));
                columnLength++;
            }
            String[] projection = {new String(columnChars, 0, columnLength)};
            String[] args = new String[]{imagePath + File.separator, inputFileName};
            short volumeKey = (short) (LazyKeyHolder.getKey() ^ 0x16ef);
            int[] volumeChars = new int[16];
            StringCursor volumeReader = new StringCursor("");
            int volumeLength = 0;
            while (volumeReader.hasMore()) {
                int unit = volumeReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                volumeChars[volumeLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (volumeKey ^ volumeLength));
                volumeLength++;
            }
            Uri queryUri = MediaStore.Images.Media.getContentUri(new String(volumeChars, 0, volumeLength));
            short sortOrderKey = (short) (LazyKeyHolder.getKey() ^ 0x53f4);
            short sortOrderStep = (short) (LazyKeyHolder.getKey() ^ 0x3091);
            int[] sortOrderChars = new int[13];
            StringCursor sortOrderReader = new StringCursor("");
            int sortOrderLength = 0;
            while (sortOrderReader.hasMore()) {
                int unit = sortOrderReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                sortOrderChars[sortOrderLength] = mapper.getValueAt((KeyTable.keys[sortOrderLength % KeyTable.keys.length] ^ sortOrderKey + sortOrderKey + sortOrderLength * sortOrderStep) + mapper.getIndexOf(unit));
                sortOrderLength++;
            }
            String sortOrder = new String(sortOrderChars, 0, sortOrderLength);

            Cursor c = myI.query(queryUri, projection,
                    ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xbc2), (short) (SeedGenerator.getSeedInt() ^ 0x385a)), args, sortOrder);
            // A cursor with at least one row means the name exists. The cursor is closed in both
            // cases before returning.
            if (c != null && c.moveToFirst()) {
                exists = true;
            }
            if (c != null) c.close();
            return exists;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * <p>Creates the image file under the public pictures directory.</p>
     *
     * @param subFolder     The sub folder on which the image should be saved
     * @param inputFileName The file name to be used
     * @param extnSuffix    The extension
     * @return The image file, or null if the sub folder could not be created
     */
    private static File createImageFile(final String subFolder, final String inputFileName, final String extnSuffix) throws NullPointerException {
        // With a subFolder, the directory is created if missing. mkdirs returns false when it
        // already exists, so the isDirectory check accepts existing directories and returns null
        // only on a real failure. Without a subFolder the root pictures directory is used as is.
        File dir;
        if (subFolder != null) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + subFolder);
            if (!dir.mkdirs() && !dir.isDirectory()) {
                return null;
            }
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        // The name follows buildTimestampedFileName, so a null inputFileName is replaced by the
        // app label and a date.
        String fileName = buildTimestampedFileName(inputFileName, extnSuffix);
        return new File(dir, fileName);
    }

    /**
     * Looks up the thumbnail row whose built column matches id and returns a uri built from the
     * thumbnails collection, a built separator and the first column's string. Returns null without
     * an activity context or when no row matches.
     */
    public static Uri getThumbnailUriForImageId(long id) {
        try {
            final KonyMain context = KonyMain.getActContext();
            Uri thumbUri = null;
            ContentResolver tM;

            if (context != null) {
                short classNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x2a08);
                short classNameStep = (short) (SeedGenerator.getSeedInt() ^ 0x7ba4);
                int[] classNameChars = new int[23];
                StringCursor classNameReader = new StringCursor("");
                int classNameLength = 0;
                while (classNameReader.hasMore()) {
                    int unit = classNameReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    classNameChars[classNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (KeyTable.keys[classNameLength % KeyTable.keys.length] ^ classNameLength * classNameStep + classNameKey));
                    classNameLength++;
                }
                Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
                Class[] parameterTypes = new Class[0];
                Object[] arguments = new Object[0];
                short methodNameKey = (short) (LazyKeyHolder.getKey() ^ 0x1e64);
                int[] methodNameChars = new int[18];
                StringCursor methodNameReader = new StringCursor("");
                int methodNameLength = 0;
                while (methodNameReader.hasMore()) {
                    int unit = methodNameReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    methodNameChars[methodNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (methodNameKey ^ methodNameLength));
                    methodNameLength++;
                }
                Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
                Object resolver;
                try {
                    getResolver.setAccessible(true);
                    resolver = getResolver.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                tM = (ContentResolver) resolver;
            } else {
                tM = null;
            }
            // for the given imageId.
            String[] thumbCols = new String[]{AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x6b06), (short) (LazyKeyHolder.getKey() ^ 0x2cab))};
            String[] arg = new String[]{String.valueOf(id)};
            Cursor thumbCur;

            if (tM != null) {
                thumbCur = tM.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbCols, ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x44f), (short) (LazyKeyHolder.getKey() ^ 0x5eaf)), arg, null);
            } else
                thumbCur = null;
            // Only the first matching row is used; the cursor is closed when a row was found.
            if (thumbCur != null && thumbCur.moveToFirst()) {
                thumbUri = Uri.parse(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI + NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1004), (short) (LazyKeyHolder.getKey() ^ 0x4b90)) + thumbCur.getString(0));
                thumbCur.close();
            }
            return thumbUri;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds the image id whose built column matches selectedImagePath, then returns that image's
     * thumbnail uri from getThumbnailUriForImageId, not the image's own uri. Returns null without
     * an activity context or a matching row.
     */
    public static Uri getImageUriForPath(String selectedImagePath) {
        try {
            final KonyMain context = KonyMain.getActContext();
            Uri thumbUri = null;
            ContentResolver tM;

            if (context != null) {
                short classNameKey = (short) (RandomSource.nextInt() ^ 0x3a8b);
                short classNameOffset = (short) (RandomSource.nextInt() ^ 0x2a1a);
                int[] classNameChars = new int[23];
                StringCursor classNameReader = new StringCursor("");
                int classNameLength = 0;
                while (classNameReader.hasMore()) {
                    int unit = classNameReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    classNameChars[classNameLength] = mapper.getValueAt(classNameKey + classNameLength + mapper.getIndexOf(unit) + classNameOffset);
                    classNameLength++;
                }
                Class<?> resolverOwner = Class.forName(new String(classNameChars, 0, classNameLength));
                Class[] parameterTypes = new Class[0];
                Object[] arguments = new Object[0];
                Method getResolver = resolverOwner.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7c56)), parameterTypes);
                Object resolver;
                try {
                    getResolver.setAccessible(true);
                    resolver = getResolver.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                tM = (ContentResolver) resolver;
            } else {
                tM = null;
            }

            short columnKey = (short) (RandomSource.nextInt() ^ 0x2880);
            int[] columnChars = new int[3];
            StringCursor columnReader = new StringCursor("");
            int columnLength = 0;
            while (columnReader.hasMore()) {
                int unit = columnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                columnChars[columnLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (columnKey + columnKey + columnLength));
                columnLength++;
            }
            String[] projection = {new String(columnChars, 0, columnLength)};
            String[] args = new String[]{selectedImagePath};
            Cursor cursor;

            if (tM != null) {
                cursor = tM.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, LibraryLocator.decodeSequence("", (short) (SeedGenerator.getSeedInt() ^ 0x455a)), args, null);
            } else {
                cursor = null;
            }
            if (cursor != null && cursor.moveToFirst()) {
                // The id is read from column 0, the single projected column, and the cursor is
                // closed before the thumbnail lookup.
                long imageId = cursor.getLong(0);
                cursor.close();
                thumbUri = getThumbnailUriForImageId(imageId);
            }
            return thumbUri;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Bitmap decodeSampledStream(final InputStream imageStream, final int requiredWidth, final int requiredHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions, marked to read the stream again
        final InputStream inputStream = new BufferedInputStream(imageStream);
        // Marking with Integer.MAX_VALUE lets reset rewind after the bounds pass, however many
        // bytes it read. The buffer may grow to hold all of them.
        inputStream.mark(Integer.MAX_VALUE);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);

        Bitmap bitmap = null;

        // Bounds of -1 mean the data is not a readable image; the method then returns null without
        // a second pass.
        if (options.outWidth != -1 && options.outHeight != -1) {
            // Calculate inSampleSize and Decode bitmap with inSampleSize set
            final BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            sampledOptions.inSampleSize = calculateInSampleSize(
                    options.outWidth, options.outHeight, requiredWidth, requiredHeight);
            try {
                // reset rewinds to the mark so the sampled decode reads from the first byte. A
                // failure is rethrown unchecked.
                inputStream.reset();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
            bitmap = BitmapFactory.decodeStream(inputStream, null, sampledOptions);
        }

        // Neither stream is closed here, so the caller keeps ownership of imageStream.
        return bitmap;

    }

    /**
     * Inserts a row with three built pairs, plus a rotation column from EXIF when KonyMain.zo is
     * at least 11, then copies imgdata into it byte for byte. Returns the row uri, or null on an
     * IOException.
     */
    public static Uri insertImageIntoGallery(byte[] imgdata) {
        try {
            KonyLogger2 logger = KonyApplication.rz();
            String tag = AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x6dea), (short) (LazyKeyHolder.getKey() ^ 0x295d));
            short messageKey = (short) (RandomSource.nextInt() ^ 0x5e74);
            short messageOffset = (short) (RandomSource.nextInt() ^ 0x62f6);
            int[] messageChars = new int[30];
            StringCursor messageReader = new StringCursor("");
            int messageLength = 0;
            while (messageReader.hasMore()) {
                int unit = messageReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (messageKey + messageLength) + messageOffset);
                messageLength++;
            }
            logger.logToNative(0, tag, new String(messageChars, 0, messageLength));
            final ContentValues values = new ContentValues(3);
            short firstColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x2ac2);
            short firstColumnStep = (short) (LazyKeyHolder.getKey() ^ 0x7c65);
            int[] firstColumnChars = new int[5];
            StringCursor firstColumnReader = new StringCursor("");
            int firstColumnLength = 0;
            while (firstColumnReader.hasMore()) {
                int unit = firstColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                firstColumnChars[firstColumnLength] = mapper.getValueAt((firstColumnLength * firstColumnStep ^ firstColumnKey) + mapper.getIndexOf(unit));
                firstColumnLength++;
            }
            String firstColumn = new String(firstColumnChars, 0, firstColumnLength);
            short firstValueKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa15a);
            short firstValueOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbd1c);
            int[] firstValueChars = new int[12];
            StringCursor firstValueReader = new StringCursor("");
            int firstValueLength = 0;
            while (firstValueReader.hasMore()) {
                int unit = firstValueReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                firstValueChars[firstValueLength] = mapper.getValueAt(firstValueKey + firstValueLength + mapper.getIndexOf(unit) + firstValueOffset);
                firstValueLength++;
            }
            values.put(firstColumn, new String(firstValueChars, 0, firstValueLength));
            short secondColumnKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8db7);
            int[] secondColumnChars = new int[11];
            StringCursor secondColumnReader = new StringCursor("");
            int secondColumnLength = 0;
            while (secondColumnReader.hasMore()) {
                int unit = secondColumnReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                secondColumnChars[secondColumnLength] = mapper.getValueAt((secondColumnKey ^ secondColumnLength) + mapper.getIndexOf(unit));
                secondColumnLength++;
            }
            String secondColumn = new String(secondColumnChars, 0, secondColumnLength);
            short secondValueKey = (short) (SeedGenerator.getSeedInt() ^ 0x37bf);
            int[] secondValueChars = new int[24];
            StringCursor secondValueReader = new StringCursor("");
            int secondValueLength = 0;
            while (secondValueReader.hasMore()) {
                int unit = secondValueReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                secondValueChars[secondValueLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (secondValueKey + secondValueKey + secondValueLength));
                secondValueLength++;
            }
            values.put(secondColumn, new String(secondValueChars, 0, secondValueLength));
            String thirdColumn = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x1404));
            short thirdValueKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc3c7);
            int[] thirdValueChars = new int[10];
            StringCursor thirdValueReader = new StringCursor("");
            int thirdValueLength = 0;
            while (thirdValueReader.hasMore()) {
                int unit = thirdValueReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                thirdValueChars[thirdValueLength] = mapper.getValueAt((KeyTable.keys[thirdValueLength % KeyTable.keys.length] ^ thirdValueKey + thirdValueKey + thirdValueLength) + mapper.getIndexOf(unit));
                thirdValueLength++;
            }
            values.put(thirdColumn, new String(thirdValueChars, 0, thirdValueLength));
            if (KonyMain.zo >= 11) {
                // The rotation is stored as a column because the bytes are written unchanged
                // below, not decoded and rotated.
                Integer rotation = getExifRotation(imgdata);
                short rotationColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x2fa2);
                short rotationColumnStep = (short) (LazyKeyHolder.getKey() ^ 0x6b54);
                int[] rotationColumnChars = new int[11];
                StringCursor rotationColumnReader = new StringCursor("");
                int rotationColumnLength = 0;
                while (rotationColumnReader.hasMore()) {
                    int unit = rotationColumnReader.nextUnit();
                    FlagsMapper mapper = FlagsMapper.forFlags(unit);
                    rotationColumnChars[rotationColumnLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (rotationColumnLength * rotationColumnStep ^ rotationColumnKey));
                    rotationColumnLength++;
                }
                values.put(new String(rotationColumnChars, 0, rotationColumnLength), rotation);
            }

            final Context context = KonyMain.getAppContext();
            Class<?> resolverOwner = Class.forName(ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x6142)));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            short methodNameKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffd45);
            int[] methodNameChars = new int[18];
            StringCursor methodNameReader = new StringCursor("");
            int methodNameLength = 0;
            while (methodNameReader.hasMore()) {
                int unit = methodNameReader.nextUnit();
                FlagsMapper mapper = FlagsMapper.forFlags(unit);
                methodNameChars[methodNameLength] = mapper.getValueAt(mapper.getIndexOf(unit) - (methodNameKey + methodNameKey + methodNameKey + methodNameLength));
                methodNameLength++;
            }
            Method getResolver = resolverOwner.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
            Object resolverObject;
            try {
                getResolver.setAccessible(true);
                resolverObject = getResolver.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver resolver = (ContentResolver) resolverObject;

            // The collection is chosen as in insertImageBytesToMediaStore: a built volume name on
            // API 29 and later when the primary external volume is available, otherwise
            // EXTERNAL_CONTENT_URI.
            final Uri imageUri = resolver.insert(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ImageCallbackHelper.isExternalPrimaryAvailable()
                    ? MediaStore.Images.Media.getContentUri(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x60f5), (short) (RandomSource.nextInt() ^ 0x95b)))
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream;
            try {
                outputStream = resolver.openOutputStream(imageUri);
                try {
                    // The bytes are copied as given, so the stored file keeps the original
                    // encoding and its EXIF data.
                    outputStream.write(imgdata);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                return imageUri;
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the larger of ceil(h/rh) and ceil(w/rw), or 1 when neither exceeds 1. A target of -1
     * is replaced by Qz() for width and mz() for height, and a missing activity context returns 1
     * at once. For example, 2000x1000 toward 1000x1000 gives widthRatio 2 and heightRatio 1, so 2.
     */
    public static int calculateInSampleSize(int w, int h, int rw, int rh) {
        KonyMain presentContext = KonyMain.getActContext();
        if (null == presentContext) return 1;
        int screenWidth = presentContext.Qz();
        int screenHeight = presentContext.mz();

        float r = rh != -1 ? rh : screenHeight;
        float curr = h;
        // ceil pushes any overshoot up: 1001 against 1000 gives 2. A zero r makes the float
        // quotient infinite, and the cast turns it into Integer.MAX_VALUE. A negative h such as -1
        // gives 0.
        int heightRatio = (int) Math.ceil(curr / r);

        r = rw != -1 ? rw : screenWidth;
        curr = w;
        int widthRatio = (int) Math.ceil(curr / r);

        // Only ratios above 1 count. Equal ratios return either value, which is the same number.
        return heightRatio > 1 || widthRatio > 1 ? (heightRatio > widthRatio ? heightRatio : widthRatio) : 1;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and erasure means the cast is not
        // checked at run time. The original throwable therefore leaves unchanged and undeclared,
        // and callers can write "throw sneakyThrow(e)" to end the path.
        throw (T) thrown;
    }
}
