/*
 * Runnable wrapper: running it calls applyLoadedImage on the wrapped task's controller field.
 */
package melvoRix.bridge;

class DebugRunnable implements Runnable {


	final ImageLoadTask controller;

	DebugRunnable(ImageLoadTask controller) {
		this.controller = controller;
	}


	@Override
	public void run() {
		controller.controller.applyLoadedImage();

	}
}
