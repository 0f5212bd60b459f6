package com.wellato.logger.model;

import com.wellato.logger.Constants.LogLevel;

import java.util.Date;

/**
 * One log statement with where and when it was made.
 */
public class LogEvent {
	private final String loggerName;
	private final LogLevel logLevel;
	private final String message;
	private final String componentName;
	private final String sessionId;
	private final Date timestamp = new Date();
	private final String threadName = Thread.currentThread().getName();
	private String fileName;
	private String className;
	private String methodName;
	private Integer lineNumber;

	/**
	 * @param caller the stack frame of the code that logged, or null when unknown
	 */
	public LogEvent(String loggerName, LogLevel logLevel, String message, String componentName, String sessionId,
			StackTraceElement caller) {
		this.loggerName = loggerName;
		this.logLevel = logLevel;
		this.message = message;
		this.componentName = componentName;
		this.sessionId = sessionId;
		if (caller != null) {
			fileName = caller.getFileName();
			className = caller.getClassName();
			methodName = caller.getMethodName();
			lineNumber = caller.getLineNumber();
		}
	}

	public String getLoggerName() { return loggerName; }
	public LogLevel getLogLevel() { return logLevel; }
	public String getMessage() { return message; }
	public String getComponentName() { return componentName; }
	public String getSessionId() { return sessionId; }
	public Date getTimestamp() { return timestamp; }
	public String getThreadName() { return threadName; }
	public String getFileName() { return fileName; }
	public String getClassName() { return className; }
	public String getMethodName() { return methodName; }
	public Integer getLineNumber() { return lineNumber; }
}
