package melvoRix.bridge;

import android.content.Context;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.internal.LoggerSettings;
import com.wellato.logger.internal.LoggerUtils;
import com.wellato.logger.internal.ValueUtils;

import java.util.HashMap;

/**
 * The runtime's logger: what KonyApplication.rz() and getLogger() return. Every statement goes
 * to the device log (android.util.Log) at its level, and on to the framework logger (KonyLogger2)
 * that persists it when full logging is on, as the application's logging properties ask. It is
 * each of the names that callers keep it under.
 */
public class NativeLogger extends KonyLogger2 implements AppLogger, KonyLogger, RuntimeLogger, PlatformLogger {
	private static final String TAG = "KonyLogger";

	public NativeLogger() {
		this(loggingProperties());
	}

	/**
	 * The start's logging properties: with a level, logging is on at that level (a LogLevel's
	 * label), to the persistors that they activate; without one it stays off.
	 */
	private NativeLogger(HashMap<String, String> properties) {
		super(TAG, properties.get("logLevel") != null ? properties.get("logLevel") : "");
		// a statement's caller is one frame further out, past logToNative here
		setIndirectionLevel2(2);
		String level = properties.get("logLevel");
		if (level == null)
			return;
		enableFullLogging(true);
		LogLevel logLevel = LogLevel.getLogLevel(level);
		if (logLevel != null)
			setLogLevel(logLevel);
		Integer persistors = ValueUtils.toInteger(properties.get("activatePersistors"));
		if (persistors != null)
			enablePersistors(persistors);
	}

	/** The application's logging properties (none before the application has its context). */
	private static HashMap<String, String> loggingProperties() {
		Context context = KonyApplication.getAppContext();
		if (context == null)
			return new HashMap<String, String>();
		LoggerSettings.setContext(context);
		return LoggerUtils.loadLoggingProperties();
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
