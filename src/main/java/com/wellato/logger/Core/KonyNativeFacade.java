package com.wellato.logger.Core;

import android.content.Context;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;
import com.wellato.logger.exceptions.InvalidLogLevelException;
import com.wellato.logger.internal.LoggerSettings;
import com.wellato.logger.internal.LoggerUtils;
import com.wellato.logger.model.LogEvent;
import com.wellato.logger.persistence.BasePersistor;
import com.wellato.logger.persistence.FilePersistor;
import com.wellato.logger.persistence.NetworkPersistor;

import java.util.ArrayList;
import java.util.List;

/**
 * A named logger. Statements at or above the shared log level go to the activated persistors:
 * 1 the file persistor, 2 the device console, 4 the network persistor. File and network
 * statements are accumulated until the statements or bytes limit of LoggerSettings is reached.
 */
public class KonyNativeFacade {
	private static int activatedPersistors = 0;
	private static LogLevel logLevel = LogLevel.NONE;
	private static FilePersistor filePersistor;
	private static NetworkPersistor networkPersistor;
	private static final List<LogEvent> accumulated = new ArrayList<LogEvent>();
	private static int accumulatedBytes = 0;

	private final String loggerName;
	private final String componentName;
	private int indirectionLevel = 0;

	public KonyNativeFacade(String loggerName, String componentName, Context context) {
		this.loggerName = loggerName;
		this.componentName = componentName;
		if (context != null) {
			LoggerSettings.setContext(context);
			// the file persistor writes to the log folder of the context that the logger has now
			synchronized (KonyNativeFacade.class) {
				if (filePersistor != null)
					FilePersistor.setPersistor(new FilePersistorConfig(), filePersistor);
			}
		}
	}

	/** Number of stack frames between the logging call and the code reported as its caller. */
	public void setIndirectionLevel(int level) {
		indirectionLevel = level;
	}

	public static synchronized void activatePersistors(int persistors) {
		activatedPersistors |= persistors;
	}

	public static synchronized void deactivatePersistors(int persistors) {
		flush();
		activatedPersistors &= ~persistors;
	}

	public static synchronized void setLogLevel(LogLevel level) {
		logLevel = level;
	}

	public void logTrace(String message) { log(LogLevel.TRACE, message); }
	public void logDebug(String message) { log(LogLevel.DEBUG, message); }
	public void logInfo(String message) { log(LogLevel.INFO, message); }
	public void logWarning(String message) { log(LogLevel.WARN, message); }
	public void logError(String message) { log(LogLevel.ERROR, message); }
	public void logFatal(String message) { log(LogLevel.FATAL, message); }

	private void log(LogLevel level, String message) {
		synchronized (KonyNativeFacade.class) {
			// NONE (127) is above every level, ALL (0) below every one.
			if (activatedPersistors == 0 || level.getLogLevelValue() < logLevel.getLogLevelValue())
				return;
			if ((activatedPersistors & 2) != 0)
				LoggerUtils.logWithLevel(loggerName, level, message);
			if ((activatedPersistors & 5) == 0)
				return;
			// frames: this method, the logX method, then the caller
			StackTraceElement[] stack = new Throwable().getStackTrace();
			int frame = 2 + indirectionLevel;
			LogEvent event = new LogEvent(loggerName, level, message, componentName, LoggerSettings.getSessionId(),
					frame < stack.length ? stack[frame] : null);
			accumulated.add(event);
			accumulatedBytes += message == null ? 0 : message.length();
			if (accumulated.size() >= LoggerSettings.getStatementsLimit() || accumulatedBytes >= LoggerSettings.getBytesLimit())
				flush();
		}
	}

	private static void flush() {
		if (accumulated.isEmpty())
			return;
		List<LogEvent> events = new ArrayList<LogEvent>(accumulated);
		accumulated.clear();
		accumulatedBytes = 0;
		if ((activatedPersistors & 1) != 0) {
			if (filePersistor == null) {
				// the configs keep their values in the shared IPersistor.properties
				filePersistor = new FilePersistor();
				FilePersistor.setPersistor(new FilePersistorConfig(), filePersistor);
			}
			write(filePersistor, events);
		}
		if ((activatedPersistors & 4) != 0) {
			if (networkPersistor == null) {
				networkPersistor = new NetworkPersistor();
				NetworkPersistor.setPersistor(new NetworkPersistorConfig(), networkPersistor);
			}
			write(networkPersistor, events);
		}
	}

	private static void write(BasePersistor persistor, List<LogEvent> events) {
		try {
			for (LogEvent event : events)
				persistor.onEventLogged(event);
			persistor.writeEvents(events);
		} catch (InvalidLogLevelException e) {
			LoggerUtils.logException(e);
		}
	}
}
