/*
 * Camera shutter callback for a BaseCameraView that takes no action.
 */
package melvoRix.bridge;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback{
	final BaseCameraView owner;
	
	ShutterListener(BaseCameraView view) {
		owner = view;
	}

	@Override
	public void onShutter() { // empty impl
	}
}
