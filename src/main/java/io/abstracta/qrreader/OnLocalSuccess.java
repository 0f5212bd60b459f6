/*
 * Handles a finished ML Kit scan by taking the first plain-text QR value. When none is found it
 * retries the next image step, and otherwise it reports the outcome.
 */
package io.abstracta.qrreader;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

class OnLocalSuccess implements OnSuccessListener<List<Barcode>> {

  public static String TAG  = OnLocalSuccess.class.getSimpleName();

  private final QRReader reader;

  OnLocalSuccess(QRReader pReader)  {
    reader = pReader;
  }

  @Override
  public void onSuccess(List<Barcode> barcodes) {

    Log.d(TAG,"End Process.");

    if (reader.bMapLocal != null) {
      reader.bMapLocal.recycle();
    }


    // Only TYPE_TEXT barcodes count, so a code holding a URL or contact leaves content empty.
    for (Barcode barcode: barcodes) {
      if (barcode.getValueType() == Barcode.TYPE_TEXT) {
        reader.data.content = barcode.getRawValue();
        break;
      }
    }

    if ( (reader.data.content == null) || (reader.data.content.trim().isEmpty())) {
      if (reader.step < (ImageUtil.STEPS_COUNT + 1)) {
        reader.readBitmap();
        return;
      }
      // After the last step, codes found with none plain text give STATUS_NOT_QR_TEXT, and no
      // codes at all give STATUS_NOT_QR.
      if (!barcodes.isEmpty()) {
        reader.data.statusCode = DataProcess.STATUS_NOT_QR_TEXT;
      } else {
        reader.data.statusCode = DataProcess.STATUS_NOT_QR;
      }
    } else {
      reader.data.statusCode = DataProcess.STATUS_SUCCESS;
    }

    reader.data.invokeKonyCallBackMessage();
  }


}
