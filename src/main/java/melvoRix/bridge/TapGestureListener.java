/*
 * Claims every touch-down so the GestureDetector keeps reporting the rest of the gesture,
 * including onSingleTapUp. Single taps are forwarded to the camera view's onTap unless the view is
 * busy.
 */
package melvoRix.bridge;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener{
	final BaseCameraView host;
	TapGestureListener(BaseCameraView host){
		this.host = host;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (!host.busy)
			host.onTap();
		return true;
	}
}
