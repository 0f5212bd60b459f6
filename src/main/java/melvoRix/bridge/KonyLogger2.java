/*
 * Wraps a KonyNativeFacade logger alongside Android Logcat. The constructor's level string decides
 * whether debug logging and persistor 2 are on and whether the facade level is ALL or NONE, and it
 * always switches persistors 1 and 4 off. Messages reach the facade only while both enabled and
 * loggingActive are true. loggingActive starts false and changes only through enableFullLogging.
 * Persistor and level changes are static calls on KonyNativeFacade, not calls on this instance's
 * nativeLogger.
 */
package melvoRix.bridge;

import android.util.Log;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyNativeFacade;
import com.solvavo.android.KonyApplication;

public class KonyLogger2 {
	private boolean debugEnabled = false;
	
	private String tag = "framework logger";
	private KonyNativeFacade nativeLogger = null;

	public static final String ENABLE_FRAMEWORK_PROPERTY = "enableLoggerFramework";
	/**
	 * Levels run DEBUG 0, TRACE 1, ERROR 2, WARNING 3, INFO 4, NOTICE 5 and FATAL 6. Each _ALT
	 * name holds the same value as the level it follows.
	 */
	public static final int LEVEL_DEBUG = 0;
	public static final int LEVEL_TRACE = LEVEL_DEBUG + 1;
	public static final int LEVEL_TRACE_ALT = LEVEL_TRACE;
	public static final int LEVEL_ERROR = LEVEL_TRACE + 1;
	public static final int LEVEL_ERROR_ALT = LEVEL_ERROR;
	public static final int LEVEL_WARNING = LEVEL_ERROR + 1;

	public static final int LEVEL_INFO = LEVEL_WARNING + 1;
	public static final int LEVEL_INFO_ALT = LEVEL_WARNING+1;

	public static final int LEVEL_NOTICE = LEVEL_INFO+1;
	public static final int LEVEL_FATAL = LEVEL_NOTICE+1;
	private boolean enabled = true;
	private boolean loggingActive = false;

	public KonyLogger2(String tag, String level) {
		init(tag, level);
	}

	/**
	 * A null message becomes a single space. NOTICE and unknown levels match no case and print
	 * nothing. FATAL goes to the error stream, the same as ERROR.
	 */
	private void logToLogcat(int level, String tag, String message){
		if (message == null)
			message = " ";
		switch (level) {
		case LEVEL_DEBUG:
			Log.d(tag, message);
			break;
		case LEVEL_TRACE:
			Log.v(tag, message);
			break;
		case LEVEL_ERROR:
			Log.e(tag, message);
			break;
		case LEVEL_WARNING:
			Log.w(tag, message);
			break;
		case LEVEL_INFO:
			Log.i(tag, message);
			break;
		case LEVEL_FATAL:
			Log.e(tag, message);
			break;
		}

	}



	private void init(String tag, String level) {
		this.tag = tag;
		this.nativeLogger = new KonyNativeFacade(tag, null, KonyApplication.getAppContext());
		this.nativeLogger.setIndirectionLevel(1);
		LogLevel loggerLevel;
		// level must be non-null. Any value other than "debug", with case ignored, leaves
		// debugEnabled false and the facade level at NONE.
		if (level.equalsIgnoreCase("debug")) {
			debugEnabled = true;
			KonyNativeFacade.activatePersistors(2);
			loggerLevel = LogLevel.ALL;
		} else {
			KonyNativeFacade.deactivatePersistors(2);
			loggerLevel = LogLevel.NONE;
		}
		KonyNativeFacade.setLogLevel(loggerLevel);
		KonyNativeFacade.deactivatePersistors(1);
		KonyNativeFacade.deactivatePersistors(4);
	}

	public void disablePersistors(int value) {

		if (nativeLogger != null) {
			KonyNativeFacade.deactivatePersistors(value);
		}
	}

	public void setEnabled(boolean value){
		this.enabled = value;
	}

	public void enablePersistors(int value) {
		if (nativeLogger != null) {
			KonyNativeFacade.activatePersistors(value);
		}
	}

	public void logIfDebugEnabled(int level, String tag, String message) {
		if (!debugEnabled) {
			return;
		}

		logToNative(level, tag, message);
	}

	/**
	 * DEBUG and TRACE get the "[tag] message" form, while ERROR, WARNING, INFO and FATAL get "tag
	 * message". NOTICE and unknown levels are dropped.
	 */
	public void logToNative(int level, String tag, String message){
		if(!this.enabled){
			return;
		}
		if(!this.loggingActive){
			return;
		}
		if (this.nativeLogger == null) {
			return;
		}
		final String msg = "["+tag+"] " + message;
		switch (level) {
		case LEVEL_DEBUG:
			this.nativeLogger.logDebug(msg);
			break;
		case LEVEL_TRACE:
			this.nativeLogger.logTrace(msg);
			break;
		case LEVEL_ERROR:
			this.nativeLogger.logError(tag +" "+ message);
			break;
		case LEVEL_WARNING:
			this.nativeLogger.logWarning(tag +" "+ message);
			break;
		case LEVEL_INFO:
			this.nativeLogger.logInfo(tag +" "+ message);
			break;
		case LEVEL_FATAL:
			this.nativeLogger.logFatal(tag +" "+ message);
			break;
		}
	}

	public void setLogLevel(LogLevel level) {
		if(this.nativeLogger != null) {
			KonyNativeFacade.setLogLevel(level);
		}
	}

	public void logWithParams(final String message, final Object[] args){
		if(!this.enabled){
			return;
		}
		if(!this.loggingActive){
			return;
		}
		// Nothing is logged when args is null or empty. Each argument is shown by its simple class
		// name, and a null entry prints as "null". For example, message "call" with args {"x",
		// null} logs "[] call with params ( String null )" at TRACE, because the tag is empty.
		if(args != null && args.length > 0){
			StringBuilder sb = new StringBuilder();
			sb.append(message);
			sb.append(" with params ( ");
			for(final Object o : args){
				sb.append(o == null ? null : o.getClass().getSimpleName());
				sb.append(" ");
			}
			sb = sb.append(")");
			this.logToNative(LEVEL_TRACE, "", sb.toString());
		}
	}

	/**
	 * The persistor and level changes run whatever the argument, so passing false still sets the
	 * level to ALL while stopping forwarding.
	 */
	public void enableFullLogging(boolean loggingActive){
		this.loggingActive = loggingActive;
		KonyNativeFacade.activatePersistors(2);
		KonyNativeFacade.setLogLevel(LogLevel.ALL);
	}

	/**
	 * The level argument is ignored, and the message always goes to Logcat at debug level.
	 */
	public void logDebugDirect(int level, String tag, String message){
		Log.d(tag , message);
	}

	public void setIndirectionLevel2(int level) {
		if(this.nativeLogger != null){
			this.nativeLogger.setIndirectionLevel(level);
		}		
	}
}
