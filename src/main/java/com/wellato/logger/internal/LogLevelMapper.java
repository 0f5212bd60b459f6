package com.wellato.logger.internal;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.exceptions.InvalidLogLevelException;

public final class LogLevelMapper {
	/**
	 * The level of a single level value (0, 1, 2, 4 ... 64, or 127 for NONE).
	 *
	 * @throws InvalidLogLevelException for null or any other value
	 */
	public static LogLevel toLogLevel(Integer value) throws InvalidLogLevelException {
		LogLevel level = value == null ? null : LogLevel.getLogLevel(value.intValue());
		if (level == null)
			LoggerUtils.throwLoggerException(212, "Invalid log level " + value);
		return level;
	}
}
