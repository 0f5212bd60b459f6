/*
 * Decodes base64 images, optionally stacks up to three vertically into one bitmap, and writes the
 * result into the shared Pictures collection through MediaStore. save and saveMulti build the
 * bitmap and hand it to saveBitmap, which reports success, invalid image, disk full or unknown
 * status through DataProcess. Exceptions thrown while building the bitmap are caught by save or
 * saveMulti, which report them instead, so every path ends with a callback report.
 */
package io.abstracta.photolibrary;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public class PhotoLibrary {
    public static String TAG = PhotoLibrary.class.getSimpleName();
    public final DataProcess data;


    public PhotoLibrary(Activity activity) {
        this.data = new DataProcess(activity);
        this.data.mData[0].add(TAG);
    }

    public Bitmap convert(String base64Image) {
        Log.d(TAG, "Convert Bitmap.");
        // Everything up to the first comma, such as a data URI prefix, is dropped; with no comma
        // indexOf returns -1 and the whole string is decoded.
        int commaIndex = base64Image.indexOf(",");
        String cleanBase64 = base64Image.substring(commaIndex + 1);
        byte[] decodedBytes = Base64.decode(cleanBase64, Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image; malformed base64 throws
        // IllegalArgumentException from Base64.decode instead.
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Stacks the images top to bottom, left-aligned, on a canvas as wide as the widest and as tall
     * as all heights summed; e.g. 1080x600 over 720x400 gives 1080x1000, the second drawn at y =
     * 600 with the area to its right transparent. The first image is required: if it fails to
     * decode, getWidth throws NullPointerException.
     */
    public Bitmap mergeImages(String base64Image1, String base64Image2, String base64Image3) {
        Bitmap bitmap1 = convert(base64Image1);
        int totalWidth = bitmap1.getWidth();
        int totalHeight = bitmap1.getHeight();

        Bitmap bitmap2 = null;
        // A null or empty string skips that image, but a non-empty one that does not decode throws
        // on getWidth.
        if (base64Image2 != null && !base64Image2.isEmpty()) {
            bitmap2 = convert(base64Image2);
            totalWidth = Math.max(totalWidth, bitmap2.getWidth());
            totalHeight += bitmap2.getHeight();
        }

        Bitmap bitmap3 = null;
        if (base64Image3 != null && !base64Image3.isEmpty()) {
            bitmap3 = convert(base64Image3);
            totalWidth = Math.max(totalWidth, bitmap3.getWidth());
            totalHeight += bitmap3.getHeight();
        }

        Bitmap mergedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);

        canvas.drawBitmap(bitmap1, 0f, 0f, null);
        int currentHeight = bitmap1.getHeight();

        if (bitmap2 != null) {
            canvas.drawBitmap(bitmap2, 0f, (float) currentHeight, null);
            currentHeight += bitmap2.getHeight();
        }
        if (bitmap3 != null) {
            canvas.drawBitmap(bitmap3, 0f, (float) currentHeight, null);
        }

        return mergedBitmap;
    }

    public void saveMulti(String base64Image1, String base64Image2, String base64Image3, String subFolder) {
        Log.d(TAG, "Start Process.");

        try {
            Bitmap mergedImage = mergeImages(base64Image1, base64Image2, base64Image3);
            saveBitmap(mergedImage, subFolder);
        } catch (Exception e) {
            Log.d(TAG, "Something bad happened: ", e);
            Log.d(TAG, "End Process.");
            data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
            data.statusMessage = "Something bad happened: " + e.getMessage();
            data.invokeKonyCallBackMessage();
        }
    }

    public void save(String base64Image, String subFolder) {
        Log.d(TAG, "Start Process.");

        try {
            Bitmap img = convert(base64Image);
            // subFolder is passed as saveBitmap's fileExtension, so it sets the name suffix and
            // picks PNG or JPEG.
            saveBitmap(img, subFolder);
        } catch (Exception e) {
            Log.d(TAG, "Something bad happened: ", e);
            Log.d(TAG, "End Process.");
            data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
            data.statusMessage = "Something bad happened: " + e.getMessage();
            data.invokeKonyCallBackMessage();
        }
    }

    /**
     * Stores the image in the shared Pictures collection and reports the result to the callback.
     *
     * @param image         the image to store
     * @param fileExtension "png" for PNG, anything else for JPEG
     */
    public void saveBitmap(Bitmap image, String fileExtension) {

        final String timeStamp = String.valueOf(System.currentTimeMillis());
        final String imageName = "image_" + timeStamp + "." + fileExtension;

        // The match is case-sensitive: only the exact string "png" selects PNG.
        final String mimeType = fileExtension.equals("png")
                ? "image/png"
                : "image/jpeg";
        try {

            // A null bitmap comes from convert in save when the bytes are not an image.
            if (image == null) {
                data.statusCode = DataProcess.NS_INVALID_IMAGE;

                data.invokeKonyCallBackMessage();
                return;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and above the folder under Pictures comes from the subFolder
                // string resource, and IS_PENDING keeps the entry hidden until it is cleared after
                // writing.
                String subFolder = data.activity.getString(R.string.subFolder);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/" + subFolder);
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }

            ContentResolver resolver = data.activity.getContentResolver();
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Bitmap.CompressFormat format = fileExtension.equals("png")
                    ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG;

            // A null from insert means the provider created no row; it is reported as
            // NS_DISK_FULL.
            if (imageUri == null) {
                data.statusCode = DataProcess.NS_DISK_FULL;
                data.invokeKonyCallBackMessage();
                return;
            }

            try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                // Quality 100 is ignored for PNG; a false return becomes an exception so the catch
                // below removes the row.
                if (!image.compress(format, 100, fos)) {
                    throw new IOException("Bitmap compression failed");
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.clear();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(imageUri, contentValues, null, null);
                }

                data.statusCode = DataProcess.NS_TASK_SUCCESS;
                data.invokeKonyCallBackMessage();
                return;
            } catch (Exception e) {
                // Deletes the partially written entry so no empty or pending image stays in the
                // collection.
                resolver.delete(imageUri, null, null);
                Log.d(TAG, "Something bad happened: ", e);
                Log.d(TAG, "End Process.");
                data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
                data.statusMessage = "Something bad happened: " + e.getMessage();
                data.invokeKonyCallBackMessage();
                return;
            }
        } catch (Exception e) {
            Log.d(TAG, "Something bad happened: ", e);
            Log.d(TAG, "End Process.");
            data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
            data.statusMessage = "Something bad happened: " + e.getMessage();
            data.invokeKonyCallBackMessage();
        }
    }
}
