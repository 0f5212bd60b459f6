/*
 * Handles an ML Kit scan failure by reporting STATUS_UNKNOWN with the exception text through the
 * reader's callback. A failure ends the read without trying the remaining image steps.
 */
package io.abstracta.qrreader;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

class OnLocalFailure  implements OnFailureListener {
  public static String TAG  = OnLocalSuccess.class.getSimpleName();

  private final QRReader reader;

  OnLocalFailure(QRReader pReader)  {
    reader = pReader;
  }

  @Override
  public void onFailure(Exception e) {
    Log.d(TAG, "Something bad happened: ", e);
    Log.d(TAG, "End Process.");

    if (reader.bMap != null) {
      reader.bMap.recycle();
    }
    reader.data.statusCode = DataProcess.STATUS_UNKNOWN;
    reader.data.statusMessage = "Something bad happened: " + e.getMessage();
    reader.data.invokeKonyCallBackMessage();
  }
}
