/*
 * QRReader that decodes with the ML Kit scanner limited to QR codes. Each call scans the bitmap
 * for the current step and returns at once. OnLocalSuccess or OnLocalFailure later handles the
 * result and may call readBitmap for the next step, while the complete listener closes that pass's
 * scanner.
 */
package io.abstracta.qrreader;

import android.app.Activity;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public class MLReader extends QRReader {

  public static String TAG  = MLReader.class.getSimpleName();

  public MLReader(Activity pActivity) {
    super(pActivity);
    step = 0;
    data.mData[0].add(TAG);
  }

  @Override
  public void readBitmap() {
    Log.d(TAG,"Start Process readBitmap.");

    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    // An empty builder installs a process-wide VM policy with no checks enabled, replacing any
    // earlier one.
    StrictMode.setVmPolicy(builder.build());
    try {

      bMapLocal = nextBitmap();

      // Incremented before the scan, so OnLocalSuccess sees how many passes were made.
      step++;

      InputImage image = InputImage.fromBitmap(bMapLocal, 0);
      final BarcodeScanner scanner = BarcodeScanning.getClient(
        new BarcodeScannerOptions.Builder()
          .setBarcodeFormats(Barcode.FORMAT_QR_CODE).build());

      scanner.process(image).addOnSuccessListener(new OnLocalSuccess(this)).addOnFailureListener(new OnLocalFailure(this))
        .addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
          @Override
          public void onComplete(Task<List<Barcode>> task) {
            scanner.close();
          }
        });

    } catch (Exception e) {
      // Exceptions raised before the scan starts end the read with no further steps.
      Log.d(TAG, "Something bad happened: ", e);
      data.statusCode = DataProcess.STATUS_UNKNOWN;
      data.statusMessage = "Something bad happened: " + e.getMessage();
      data.invokeKonyCallBackMessage();
    }
  }
}
