package com.wellato.logger.persistence;

import com.wellato.logger.exceptions.InvalidLogLevelException;
import com.wellato.logger.exceptions.PersistorException;
import com.wellato.logger.internal.LoggerUtils;
import com.wellato.logger.model.LogEvent;

import java.util.List;

/**
 * A destination of log statements.
 */
public abstract class BasePersistor {

	public abstract void onEventLogged(LogEvent event);

	public abstract void writeEvents(List<LogEvent> events) throws InvalidLogLevelException;

	/**
	 * Logs the error and goes on with the next statement; a fatal one ends the write.
	 */
	protected void handleException(PersistorException e) throws PersistorException {
		LoggerUtils.logException(e);
		if (e.isFatal())
			throw e;
	}
}
