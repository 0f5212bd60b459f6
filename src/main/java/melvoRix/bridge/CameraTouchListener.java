package melvoRix.bridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to the view's gesture detector and, when enabled,
 * to its scale detector.
 */
class CameraTouchListener implements View.OnTouchListener {
    final BaseCameraView view;

    CameraTouchListener(BaseCameraView cameraView) {
        this.view = cameraView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean gestureHandled = this.view.gestureDetector != null ? this.view.gestureDetector.onTouchEvent(motionEvent) : false;
        boolean scaleHandled = this.view.scaleEnabled && this.view.scaleDetector != null ? this.view.scaleDetector.onTouchEvent(motionEvent) : false;
        return gestureHandled || scaleHandled;
    }
}
