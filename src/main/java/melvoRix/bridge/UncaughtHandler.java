/*
 * Callback that, when given true, passes the stored throwable to the uncaught-exception handler of
 * the script thread; false does nothing.
 */
package melvoRix.bridge;

class UncaughtHandler implements BooleanCallback3 {
	final AppBootstrap2 action;
	final Throwable err;
	UncaughtHandler(AppBootstrap2 a, Throwable e) {
		action = a;err = e;
	}

	@Override
	public void onToggle(boolean res) {
		if(res) {
			AppBootstrap2.getScriptThread().exceptionHandler.uncaughtException(AppBootstrap2.getScriptThread(), err);
		}
	}

	public Object dispatch(int n, Object... p) {
		throw null;
	}
}
