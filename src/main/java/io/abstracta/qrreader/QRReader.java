/*
 * Base for the two decoders. It owns the DataProcess that reports back, the source bitmap bMap,
 * and a step counter. nextBitmap turns that counter into a differently prepared copy for each
 * attempt, and subclasses override readBitmap and advance step after each pass.
 */
package io.abstracta.qrreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

public class QRReader {

  public static String TAG = QRReader.class.getSimpleName();
  public final DataProcess data;

  public Bitmap bMap;
  public Bitmap bMapLocal;
  public int step = 0;

  public QRReader(Activity activity) {
    data = new DataProcess(activity);
  }

  public void setBitmap(Bitmap pBitmap) {
    bMap = pBitmap;
  }

  /**
   * Step 0 resizes and steps 1 and 2 apply the ImageUtil pipelines. Any later step returns bMap
   * itself, so recycling that result on the last pass releases the source.
   */
  public Bitmap nextBitmap() {
    // adjust image
    ImageUtil imgUtil = new ImageUtil();

    switch (step) {
      case 0:
        return imgUtil.resizeImage(bMap);
      case 1:
        return imgUtil.adjustImage1(bMap);
      case 2:
        return imgUtil.adjustImage2(bMap);
      default:
        return bMap;
    }
  }

  public void readBitmap() {

  }

  public void readBase64(String pBase64Image) {
    Log.d(TAG,"Start Process readBase64.");
    // Null or blank input gives STATUS_EMPTY_BASE64. Malformed Base64 throws inside convert and
    // ends as STATUS_UNKNOWN with the exception text.
    if ( (pBase64Image == null) || (pBase64Image.trim().isEmpty())) {
      data.statusCode = DataProcess.STATUS_EMPTY_BASE64;
      data.invokeKonyCallBackMessage();
    } else {
      try {
        Log.d(TAG,"Convert Bitmap.");

        ImageUtil imgUtil = new ImageUtil();
        Bitmap bMap = imgUtil.convert(pBase64Image);
        if (bMap == null) {
          data.statusCode = DataProcess.STATUS_GET_BITMAP;
          data.invokeKonyCallBackMessage();
        } else {
          setBitmap(bMap);
          readBitmap();
        }
      } catch (Exception e) {
        Log.d(TAG, "Something bad happened: ", e);
        Log.d(TAG,"End Process.");
        data.statusCode = DataProcess.STATUS_UNKNOWN;
        data.statusMessage = "Something bad happened: " + e.getMessage();
        data.invokeKonyCallBackMessage();
      }
    }
  }

}
