/*
 * Forwards each camera auto-focus result to the BaseCameraView given at construction.
 */
package melvoRix.bridge;

import android.hardware.Camera;

import com.solvavo.android.KonyApplication;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback 
{
    final BaseCameraView focusHandler;

    CameraAutoFocusCallback(BaseCameraView cameraView) 
    {
        this.focusHandler = cameraView;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) 
    {
        KonyApplication.rz().Wcz(0, "KonyCamera", "onAutoFocus: Success = " + success);
        // Runs whether focus succeeded or failed; the flag only goes into the text passed to Wcz
        // above.
        this.focusHandler.onFocusComplete();
    }
}
