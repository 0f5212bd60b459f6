/*
 * Feeds CameraX analysis frames to an ML Kit scanner that looks only for QR codes, and routes each
 * result to listener objects. The constructor resets the shared DataProcess.isCompleted flag. It
 * builds one DataProcess and one MessageUtil that every frame's success listener shares, so the
 * first accepted code ends the session and later frames are ignored. Zoom suggestions from ML Kit
 * reach the camera through OnLocalZoom, which acts only once the public camera field has been
 * assigned.
 */
package io.abstracta.qrcamera;

import android.app.Activity;
import android.media.Image;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public class BarcodeAnalyzerX implements ImageAnalysis.Analyzer {

    public static String TAG = "BarcodeAnalyzerX";
    private final DataProcess data;
    private final BarcodeScanner scanner;
    public Camera camera;
    protected MessageUtil message;

    public BarcodeAnalyzerX(Activity activity) {
        // Reset here so a fresh scanner session can report a result, because the listeners return
        // early while it is true.
        DataProcess.isCompleted = false;
        data = new DataProcess(activity);
        message = new MessageUtil(activity);
        OnLocalZoom zoomCallback = new OnLocalZoom(this);

        /**
         * Scanner options: QR codes only, with zoom suggestions.
         */
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE).setZoomSuggestionOptions(new ZoomSuggestionOptions.Builder(zoomCallback).build())
                .build();

        /**
         * Create an QR code scanner object,
         * submit the input image for processing.
         */
        scanner = BarcodeScanning.getClient(options);
    }

    @ExperimentalGetImage
    @Override
    public void analyze(@NonNull final ImageProxy imageProxy) {
        final Image mediaImage = imageProxy.getImage();

        if (mediaImage != null) {
            // Passing the frame's rotation lets ML Kit decode codes in any device orientation, and
            // OnLocalComplete closes the proxy once processing ends so the next frame can be
            // delivered.
            InputImage image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());

            /**
             * logic for qr code scanner
             */
            scanner.process(image)
                    .addOnSuccessListener(new OnLocalSuccess(data, message))
                    .addOnFailureListener(new OnLocalFailure(data))
                    .addOnCompleteListener(new OnLocalComplete<List<Barcode>>(imageProxy));

        } else {
            Log.d(TAG, "Image Empty.");
        }
    }

    @Override
    public Size getDefaultTargetResolution() {
        // Returning null gives no preferred default resolution and leaves the choice to CameraX.
        return null;
    }
}
