/*
 * Runnable that executes a stored Function with a stored LuaTable as its only argument, logging
 * before the call and logging any failure.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

/**Runs a registered headless mode library callback with the given table. */
class HeadlessCallbackTask implements Runnable {
	final Function f;
	final LuaTable t;

	HeadlessCallbackTask(Function f, LuaTable t) {
		this.f = f;
		this.t = t;
	}

	public Object dispatch(  int type,  Object... args) {
		throw null;
	}

	@Override
	public void run() {
		try {
			KonyApplication.rz().Wcz(0,
					AppBootstrap2.getLogTag(),
					"Calling registered headless mode library callback ");
			// The table is wrapped in a one-element array because execute takes its arguments as
			// an Object array.
			f.execute(new Object[] { t });
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2,
					AppBootstrap2.getLogTag(), e.getMessage());
		}
	}
}
