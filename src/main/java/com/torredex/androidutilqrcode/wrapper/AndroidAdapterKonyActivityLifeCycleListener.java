/*
 * Receives the activity result of a barcode scan, packs it into a one-element array holding a
 * Vector, and passes it to AndroidUtil.invokeCallBackAndSendParametersToKony, which runs the
 * callback that AndroidUtil.invokeScanner stored. The Vector starts with a status word. It holds
 * "FINISHED" alone when the scan was cancelled or the result is not a scan. Otherwise it holds
 * "OK", the scanned text, and either a Base64 PNG of the barcode image or an empty string. The
 * static AndroidUtil.barcodeImageEnabled flag, set before the scan started, decides whether the
 * image is read.
 */
package com.torredex.androidutilqrcode.wrapper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.solvavo.ffi.KonyActivityLifeCycleListener;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

class AndroidAdapterKonyActivityLifeCycleListener extends KonyActivityLifeCycleListener {

    private final static String TAG = "AndroidAdapterLifeCycle";

    /**
     * Rebuilt on every onActivityResult and read by invokeKonyCallBack, so a call to
     * invokeKonyCallBack always sends the latest result.
     */
    Vector[] mData;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) { // ************* The listener  are invoked in the Kony events

        Log.d(TAG, "** Listener **  onActivity Result");

        Log.d(TAG, "onActivityResult");

        // parseActivityResult gives null when the request code is not the scanner's, and an
        // IntentResult with null contents when the scan was backed out of.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        mData = new Vector[1];
        mData[0] = new Vector();

        if (intentResult != null) {
            if (intentResult.getContents() == null) {
                mData[0].add("FINISHED");
                Log.d(TAG, "onActivityResult intentResult.getContents is null");
            } else {
                mData[0].add("OK");
                mData[0].add(intentResult.getContents());
                if(AndroidUtil.barcodeImageEnabled) {
                    // An unreadable image file yields an empty string, so an "OK" Vector keeps
                    // three entries either way.
                    String base64 = base64PictureFromInternalStorage(intentResult.getBarcodeImagePath());
                    mData[0].add(base64);
                } else {
                    mData[0].add("");
                }

            }
        } else {
            Log.d(TAG, "onActivityResult intentResult  is null");
            mData[0].add("FINISHED");
        }

        Log.d(TAG, "** Listener ** Listener before calling callback");
        invokeKonyCallBack(); // ***** Listener call the callback


    }

    public void invokeKonyCallBack() {

        Log.d(TAG, "** Listener **  sending Result to Adapter");
        AndroidUtil.invokeCallBackAndSendParametersToKony(mData);
    }


    public String base64PictureFromInternalStorage(String filename) {

        // Get the image from the file system
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        if (bitmap == null) {
            Log.d(TAG, "base64PictureFromInternalStorage could not decode image");
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] image = stream.toByteArray();
        // encode the image
        String img_str = Base64.encodeToString(image, 0);
        return img_str;

    }


}
