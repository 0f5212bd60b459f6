package melvoRix.bridge;

import android.util.Log;

/**
 * The runtime's logger: what KonyApplication.rz() and getLogger() return. Every statement goes
 * to the device log (android.util.Log) at its level, and on to the framework logger (KonyLogger2)
 * that persists it when full logging is on. It is each of the names that callers keep it under.
 */
public class NativeLogger extends KonyLogger2 implements AppLogger, KonyLogger, RuntimeLogger, PlatformLogger {
	private static final String TAG = "KonyLogger";

	public NativeLogger() {
		super(TAG, "");
	}

	@Override
	public void logToNative(int level, String tag, String message) {
		toLogcat(level, tag, message);
		super.logToNative(level, tag, message);
	}

	@Override
	public void log(int level, String tag, String message) {
		logToNative(level, tag, message);
	}

	public void Wcz(int level, String tag, String message) {
		logToNative(level, tag, message);
	}

	/** A failure the caller stops at: at least error level. */
	public void reportError(int level, String tag, String message) {
		logToNative(level == LEVEL_FATAL ? LEVEL_FATAL : LEVEL_ERROR, tag, message);
	}

	private static void toLogcat(int level, String tag, String message) {
		if (tag == null)
			tag = TAG;
		if (message == null)
			message = " ";
		switch (level) {
		case LEVEL_TRACE:
			Log.v(tag, message);
			break;
		case LEVEL_ERROR:
		case LEVEL_FATAL:
			Log.e(tag, message);
			break;
		case LEVEL_WARNING:
			Log.w(tag, message);
			break;
		case LEVEL_INFO:
		case LEVEL_NOTICE:
			Log.i(tag, message);
			break;
		default:
			Log.d(tag, message);
			break;
		}
	}
}
