package melvoRix.bridge;

class UncaughtHandler implements BooleanCallback3 {
	final ActionTarget action;
	final Throwable err;
	UncaughtHandler(ActionTarget a, Throwable e) {
		action = a;err = e;
	}

	@Override
	public void onToggle(boolean res) {
		if(res) {
			ActionTarget.getJsThread().exceptionHandler.uncaughtException(ActionTarget.getJsThread(), err);
		}
	}

	public Object dispatch(int n, Object... p) {
		throw null;
	}
}
