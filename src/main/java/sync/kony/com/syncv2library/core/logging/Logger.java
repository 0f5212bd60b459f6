package sync.kony.com.syncv2library.core.logging;

import android.util.Log;

/**
 * Logger of the sync library; writes to the Android log under the caller's tag.
 */
public class Logger {
	private static final Logger instance = new Logger();

	protected Logger() {
	}

	public static Logger getInstance() {
		return instance;
	}

	public void trace(String tag, String message) {
		Log.v(tag, message);
	}

	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public void info(String tag, String message) {
		Log.i(tag, message);
	}

	public void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public void error(String tag, String message) {
		Log.e(tag, message);
	}
}
