package com.wellato.logger.exceptions;

import android.util.Log;

/**
 * Base error of the logger: an error code with its message.
 */
public class InvalidLogLevelException extends Exception
{
	private final int errorCode;

	public InvalidLogLevelException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public InvalidLogLevelException(int errorCode, String message, Throwable cause)
	{
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * "[code] message", followed by the stack trace of the cause when asked for.
	 */
	public String getFormattedMessage(boolean withCause)
	{
		String text = "[" + errorCode + "] " + getMessage();
		if (withCause && getCause() != null)
			text += "\n" + Log.getStackTraceString(getCause());
		return text;
	}
}
