package melvoRix.bridge;

import android.graphics.ImageFormat;
import android.hardware.Camera;

/** Hands the camera's preview frames to the view's image classifier while detection runs. */
class PreviewFrameForwarder implements Camera.PreviewCallback {
    final MLCameraView owner;

    PreviewFrameForwarder(MLCameraView mLCameraView) {
        this.owner = mLCameraView;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        ImageClassifier classifier = MLCameraView.getImageClassifier(this.owner);
        if (MLCameraView.isDetecting(this.owner) && classifier != null && this.owner.previewSize != null) {
            classifier.classifyFrame(data, this.owner.previewSize.width, this.owner.previewSize.height, ImageFormat.NV21);
        }
        camera.addCallbackBuffer(data);
    }
}
