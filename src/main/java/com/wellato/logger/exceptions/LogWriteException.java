package com.wellato.logger.exceptions;

/**
 * A single log statement could not be formatted or written.
 */
public class LogWriteException extends PersistorException
{
	public LogWriteException(InvalidLogLevelException e, boolean fatal)
	{
		super(e, fatal);
	}
}
