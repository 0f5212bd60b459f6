package io.abstracta.qrcamera;

import android.util.Log;

import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

/**
 * Applies ML Kit's suggested zoom ratio to the analyzer's camera.
 */
class OnLocalZoom implements ZoomSuggestionOptions.ZoomCallback{

    BarcodeAnalyzerX analyzer;

    public OnLocalZoom(BarcodeAnalyzerX analyzerX){
        this.analyzer = analyzerX;
    }

    /**
     * Called with the recommended zoom ratio; applies it to the camera when one is set.
     */
    @Override
    public boolean setZoom(float zoomRatio) {
        // Before a camera is set the suggestion is dropped.
        if( analyzer.camera != null ) {
            analyzer.camera.getCameraControl().setZoomRatio(zoomRatio);
            Log.i("setZoom", "zoom called.. "+zoomRatio);
        }
        // Returns true even when no zoom was applied.
        return true;
    }
}
