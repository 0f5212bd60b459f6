package io.abstracta.qrcamera;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Closes the frame after the scan task ends, whether it succeeded or failed.
 */
class OnLocalComplete<T> implements OnCompleteListener<T> {

    ImageProxy imageProxy;

    OnLocalComplete(ImageProxy imageProxy) {
        this.imageProxy = imageProxy;
    }

    @Override
    public void onComplete(@NonNull Task<T> task) {
        /**
         * After the scanner completes detecting, <br>
         * close the current ImageProxy so the next frames are delivered.
         */
        Log.d(BarcodeAnalyzerX.TAG, "onComplete.");
        // Without this close, CameraX delivers no further frames to the analyzer.
        imageProxy.close();
    }
}
