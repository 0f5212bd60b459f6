package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.js.api.KonyJSObject;
import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyNativeFacade;

/**
 * The script's logger object that LoggingJsLibrary creates: a named logger of com.wellato.logger,
 * set up as KonyLogger2 sets up its own; a statement goes to the persistors that are active.
 */
public class ScriptLogger extends KonyJSObject {

	private final KonyNativeFacade logger;

	/** args[0]: the logger's name. */
	public ScriptLogger(Object[] args) {
		String name = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
		this.logger = new KonyNativeFacade(name, null, KonyApplication.getAppContext());
		this.logger.setIndirectionLevel(1);
	}

	/** Logs the message at the level; a level that no statement takes (ALL, PERF, NONE) logs nothing. */
	public void log(LogLevel level, String message) {
		switch (level) {
			case TRACE: logger.logTrace(message); break;
			case DEBUG: logger.logDebug(message); break;
			case INFO: logger.logInfo(message); break;
			case WARN: logger.logWarning(message); break;
			case ERROR: logger.logError(message); break;
			case FATAL: logger.logFatal(message); break;
			default: break;
		}
	}
}
