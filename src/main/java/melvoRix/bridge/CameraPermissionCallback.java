package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

class CameraPermissionCallback implements PermissionCallback {
    final MLCameraView owner;

    CameraPermissionCallback(MLCameraView mLCameraView) {
        this.owner = mLCameraView;
    }

    @Override
    public void onResult(int i) {
        KonyLogger2 logger = KonyApplication.rz();
        logger.logToNative(0, MLCameraView.getLogTag(), "onPermissionsResult called");
        if (i == 50002) {
            MLCameraView.setOpenPending(this.owner, true);
            logger.logToNative(0, MLCameraView.getLogTag(), "isSurfaceViewAvailable = " + MLCameraView.isSurfaceReady(this.owner));
            if (MLCameraView.isSurfaceReady(this.owner)) {
                this.owner.openCamera();
                this.owner.startPreview();
            } else {
                MLCameraView.getSurfaceHolder(this.owner).addCallback(this.owner);
            }
        } else {
            logger.logToNative(0, MLCameraView.getLogTag(), "PERMISSION_DENIED Error");
            if (MLCameraView.getFailureListener(this.owner) != null) {
                MLCameraView.getFailureListener(this.owner).onFailure(50001);
            }
        }
    }
}
