package com.wellato.logger.exceptions;

/**
 * A persistor could not store or send log statements; a fatal one stops the write in progress.
 */
public class PersistorException extends InvalidLogLevelException
{
	private final boolean fatal;

	public PersistorException(int errorCode, String message, Throwable cause, boolean fatal)
	{
		super(errorCode, message, cause);
		this.fatal = fatal;
	}

	public PersistorException(InvalidLogLevelException e, boolean fatal)
	{
		this(e.getErrorCode(), e.getMessage(), e.getCause(), fatal);
	}

	public boolean isFatal()
	{
		return fatal;
	}
}
