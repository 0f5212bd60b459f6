/*
 * Runnable whose run asks the shared WidgetController instance for its widget and discards the
 * result.
 */
package melvoRix.bridge;

class RefreshWidgetTask implements Runnable {
	final WidgetController disposeTask2;

	RefreshWidgetTask(WidgetController logger) {
		disposeTask2 = logger;
	}

	public void run() {
		WidgetController.getInstance().getWidget();
	}
}
