/*
 * Decodes base64 image strings into bitmaps, can stack up to three of them vertically, writes the
 * result into the app cache and opens the system share chooser for it. Outcomes go through the
 * owned DataProcess: success once the chooser starts, invalid image when decoding yields null, or
 * unknown status with the exception text.
 */
package io.abstracta.socialshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SocialShare {

    public static String TAG = "SocialShare";
    public final DataProcess data;

    public SocialShare(Activity activity) {
        data = new DataProcess(activity);
        // The tag goes first in the payload, ahead of the code, message and content added when
        // reporting.
        data.mData[0].add(TAG);
    }

    public Bitmap convert(String img) {
        Log.d(TAG, "Convert Bitmap.");
        // Drops any data-URI prefix up to the first comma; with no comma indexOf gives -1, so the
        // whole string is decoded.
        String imgData = img.substring(img.indexOf(",") + 1);
        byte[] bytes = Base64.decode(imgData, Base64.DEFAULT);
        // Returns null rather than throwing when the bytes are not a decodable image, while
        // malformed base64 makes Base64.decode throw.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Stacks the images top to bottom, left-aligned: width is the widest, height the sum. For
     * example, 100x50 plus 80x30 gives a 100x80 canvas with the second image drawn at y=50, and
     * the uncovered strip on the right stays transparent.
     */
    public Bitmap mergeImages(String img1, String img2, String img3){
        // The first image is required; if it does not decode, getWidth throws and shareMulti
        // reports an unknown status.
        Bitmap image1 = convert(img1);
        int width = image1.getWidth();
        int height = image1.getHeight();
        Bitmap image2 = null;
        Bitmap image3 = null;
        // Null or empty second and third strings are skipped, so one to three images can be
        // merged.
        if(img2 != null && !img2.isEmpty()){
            image2 = convert(img2);
            width = Math.max(width, image2.getWidth());
            height += image2.getHeight();
        }

        if(img3 != null && !img3.isEmpty()){
            image3 = convert(img3);
            width = Math.max(width, image3.getWidth());
            height += image3.getHeight();
        }
        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);

        int newHeight = 0;

        canvas.drawBitmap(image1, 0f, newHeight, null);
        newHeight = image1.getHeight();

        if(image2 != null){
            canvas.drawBitmap(image2, 0f, newHeight, null);
            newHeight += image2.getHeight();
        }

        if(image3 != null){
            canvas.drawBitmap(image3, 0f, newHeight, null);
        }

        return mergedBitmap;
    }

    public void shareMulti(String img1, String img2, String img3, String extension){
        Log.d(TAG, "Start Process.");
        try {
            shareBitmap(mergeImages(img1, img2, img3), extension);
        } catch (Exception e) {
            Log.d(TAG, "Something bad happened: ", e);
            Log.d(TAG, "End Process.");
            data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
            data.statusMessage = "Something bad happened: " + e.getMessage();
            data.invokeKonyCallBackMessage();
        }
    }

    public void share(String img, String extension){
        Log.d(TAG, "Start Process.");
        try {
            shareBitmap(convert(img), extension);
        } catch (Exception e) {
            Log.d(TAG, "Something bad happened: ", e);
            Log.d(TAG, "End Process.");
            data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
            data.statusMessage = "Something bad happened: " + e.getMessage();
            data.invokeKonyCallBackMessage();
        }
    }

    public void shareBitmap(Bitmap bitmap, String ext) {

        try {
            if (null == bitmap) {
                data.statusCode = DataProcess.NS_INVALID_IMAGE;
                data.invokeKonyCallBackMessage();
                return;
            }

            // Files go in an images subfolder of the cache, which the FileProvider path
            // configuration must expose or getUriForFile throws.
            File cacheDir = new File(data.activity.getCacheDir(), "images");

            if (!cacheDir.exists()) {
                boolean status = cacheDir.mkdirs();
                Log.d(TAG, "Dir created " + cacheDir.getAbsolutePath() + " " + status + ".");
            }

            // Fixed name, so each share overwrites the previous file.
            File newFile = new File(cacheDir, "image." + ext);
            FileOutputStream outputStream = new FileOutputStream(newFile);
            // Only the exact lowercase "png" gives PNG; any other extension is written as JPEG at
            // full quality.
            Bitmap.CompressFormat format = ext.equals("png")? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            Intent shareIntent = new Intent();
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

            // Must match the authority of a provider declared in the manifest for this package.
            String Fileprovider_Authority = data.activity.getPackageName() + ".fileprovider";
            Uri bmpUri = FileProvider.getUriForFile(data.activity, Fileprovider_Authority, newFile);

            List<Uri> uris = new ArrayList<>();
            uris.add(bmpUri);
            // A single URI is sent with ACTION_SEND_MULTIPLE, so the stream extra has to be a
            // list.
            shareIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, (ArrayList<Uri>)uris);
            Intent intent = Intent.createChooser(shareIntent, null);
            data.activity.startActivity(intent);
            // Success means the chooser was started, not that the user finished sharing.
            data.statusCode = DataProcess.NS_TASK_SUCCESS;
            data.invokeKonyCallBackMessage();
        } catch (Exception e) {
            Log.d(TAG, "Something bad happened: ", e);
            Log.d(TAG, "End Process.");
            data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
            data.statusMessage = "Something bad happened: " + e.getMessage();
            data.invokeKonyCallBackMessage();
        }
    }
}
