package melvoRix.bridge;

class RefreshWidgetTask implements Runnable {
	final ScriptLogger disposeTask2;

	RefreshWidgetTask(ScriptLogger logger) {
		disposeTask2 = logger;
	}

	public void run() {
		ScriptLogger.getInstance().getWidget();
	}
}
