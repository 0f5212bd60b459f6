/*
 * Carries the outcome of one QR read back to the caller. A status code, a readable message and the
 * decoded text are appended to a one-element array of Vector and passed to the stored callback,
 * and then the activity given to the constructor is finished. The callback and reader type are
 * static, so a new request replaces the previous callback.
 */
package io.abstracta.qrreader;

import android.app.Activity;
import android.util.Log;

import com.solvavo.vm.Function;

import java.util.Vector;

public class DataProcess {

  public static final String TAG = DataProcess.class.getSimpleName();

  public static final String STATUS_SUCCESS = "NS_TASK_SUCCESS";
  public static final String STATUS_EMPTY_BASE64 = "NS_EMPTY_BASE64";
  public static final String STATUS_GET_BITMAP = "NS_GET_BITMAP";
  public static final String STATUS_NOT_QR = "NS_NOT_QR";
  public static final String STATUS_NOT_QR_TEXT = "NS_NOT_QR_TEXT";
  public static final String STATUS_PICK_CANCEL = "NS_PICK_CANCEL";
  public static final String STATUS_PERMISSION = "NS_PERMISSION";
  public static final String STATUS_VERSION_19 = "NS_VERSION_19";
  public static final String STATUS_VERSION_24 = "NS_VERSION_24";
  public static final String STATUS_UNKNOWN = "NS_UNKNOWN_STATUS";

  /**
   * Set by AndroidAdapter before a read starts and shared by every DataProcess instance.
   */
  public static Function pCallBack;
  public static GalleryType galleryType;

  public String statusCode;
  public String statusMessage;
  public String content;
  /**
   * Passed as the callback argument. Reader constructors add their TAG as entry 0, so after a
   * callback it holds TAG, status code, message and content.
   */
  public Vector<String> mData[] = new Vector[1];


  public Activity activity;

  public DataProcess(Activity pActivity) {
    activity = pActivity;
    statusCode = STATUS_UNKNOWN;
    statusMessage = "";
    content = "";
    mData[0] = new Vector<String>();
  }

  /**
   * Known codes map to fixed text. Any other code is rewritten to STATUS_UNKNOWN, and the message
   * comes from statusMessage, which readers fill with the exception text.
   */
  public String getStatusMessage() {
    String message = "";
    switch (statusCode) {
      case STATUS_SUCCESS:
        message = "success";
        break;
      case STATUS_EMPTY_BASE64:
        message = "empty base64";
        break;
      case STATUS_GET_BITMAP:
        message = "get bitmap error";
        break;
      case STATUS_NOT_QR:
        message = "not a qr";
        break;
      case STATUS_NOT_QR_TEXT:
        message = "not a qr text";
        break;
      case STATUS_PICK_CANCEL:
        message = "pick image cancel";
        break;
      case STATUS_PERMISSION:
        message = "without permission";
        break;
      case STATUS_VERSION_19:
        message = "version lt 19";
        break;
      case STATUS_VERSION_24:
        message = "version lt 24";
        break;
      default:
        statusCode = STATUS_UNKNOWN;
        message = statusMessage;
    }

    return message;
  }

  public void invokeKonyCallBackMessage() {

    String message = getStatusMessage();

    mData[0].add(statusCode);
    mData[0].add(message);
    mData[0].add(content);

    if (pCallBack != null) {
      try {
        pCallBack.execute(mData);
      } catch (Exception e) {
        Log.e(TAG, "onActivityResult exception " + e.getMessage(), e);
      }
    }
    else {
      // With no callback the four entries are logged instead; index 3 exists because the reader
      // TAG was added first.
      Log.e("mData[0][0] ", mData[0].get(0));
      Log.e("mData[0][1] ", mData[0].get(1));
      Log.e("mData[0][2] ", mData[0].get(2));
      Log.e("mData[0][3] ", mData[0].get(3));
    }

    // Runs even when the callback threw, since the exception is caught above.
    activity.finish();
  }

}
