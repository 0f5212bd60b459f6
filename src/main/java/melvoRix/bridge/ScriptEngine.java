package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;

import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;

import java.util.Arrays;

/**
 * A library whose calls run script functions on the main thread: a call made on another thread is
 * posted there and waited for; its results are stored on the library and returned.
 */
public class ScriptEngine extends JSLibrary {
	private Object[] results = null;

	public ScriptEngine() {
	}

	static void storeResult(ScriptEngine engine, Object[] results) {
		engine.results = results;
	}

	static void deliverResult(ScriptEngine engine, Object result) {
		engine.results = result instanceof Object[] ? (Object[]) result : result == null ? null : new Object[] { result };
	}

	/** Calls the global script function of that name with the arguments; null when there is none. */
	static Object[] invokeScript(ScriptEngine engine, String functionName, Object[] args) {
		Function function = KonyMain.fz().Hqz(functionName);
		if (function == null) {
			return null;
		}
		try {
			return function.execute(args);
		} catch (Exception e) {
			throw ScriptEngine.<RuntimeException>sneakyThrow(e);
		}
	}

	/** A call whose first argument is a function calls it with the others; else the script function of the name. */
	static Object[] invokeMethod(ScriptEngine engine, String methodName, Object[] args) {
		if (args != null && args.length > 0 && args[0] instanceof Function) {
			try {
				return ((Function) args[0]).execute(Arrays.copyOfRange(args, 1, args.length));
			} catch (Exception e) {
				throw ScriptEngine.<RuntimeException>sneakyThrow(e);
			}
		}
		return invokeScript(engine, methodName, args);
	}

	@Override
	public Object[] execute(String name, Object[] args) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			storeResult(this, invokeMethod(this, name, args));
			return this.results;
		}
		BlockingTask task = new BlockingTask(new InvokeTask(this, name, args));
		new Handler(Looper.getMainLooper()).post(task);
		task.awaitCompletion();
		return this.results;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
