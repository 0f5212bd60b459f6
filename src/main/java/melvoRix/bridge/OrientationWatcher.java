/*
 * Watches device orientation for a VideoCameraView and snaps each reading to a multiple of 90.
 * When the snapped value changes, it stores that value on the view and combines it with the
 * camera's mounted orientation into a 0–359 rotation hint passed to the view.
 */
package melvoRix.bridge;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

class OrientationWatcher extends OrientationEventListener {
    final VideoCameraView view;

    public OrientationWatcher(VideoCameraView videoCameraView, Context context) {
        super(context);
        this.view = videoCameraView;
    }

    @Override 
    public void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, and such readings are ignored.
        if (orientation != -1) {
            // Round to the nearest multiple of 90 degrees
            int nVal = ((orientation + 45) / 90) * 90;
            // Rounding examples: 44 gives 0, 45 gives 90, and 350 gives 360, which counts as a
            // change from a stored 0.
            if (nVal != VideoCameraView.getLastOrientation(this.view)) {
            	VideoCameraView.setLastOrientation(this.view, nVal);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(((BaseCameraView) this.view).cameraId, info);
                int tOrientation;
                // Facing 1 is CAMERA_FACING_FRONT, where the device angle is subtracted, with +360
                // keeping the value non-negative. For example, with sensor 270 and device 90,
                // front gives (270-90+360)%360=180 and back gives (270+90)%360=0.
                if (info.facing == 1) {
                    tOrientation = (info.orientation - nVal) + 360;
                } else {
                    tOrientation = info.orientation + nVal;
                }
                tOrientation %= 360;
                VideoCameraView.setHostOrientationHint(this.view, tOrientation);
                return;
            }
            return;
        }
    }
}
