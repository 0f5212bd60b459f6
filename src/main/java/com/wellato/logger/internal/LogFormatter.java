/*
 * Turns a LogEvent into one line of text. format renders the event timestamp with a pattern and
 * time zone taken from LoggerSettings, then buildHeader wraps that stamp, the event fields and the
 * app and device values from LoggerSettings in twelve bracketed slots, followed by the message.
 * Settings are read on every call, so a change in LoggerSettings affects the next line formatted.
 * The builder is returned without a line ending, and both persistors append their own newline.
 */
package com.wellato.logger.internal;

import com.wellato.logger.Constants.TimeZonePreferences;
import com.wellato.logger.model.LogEvent;
import com.wellato.logger.exceptions.InvalidLogLevelException;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class LogFormatter {

	/**
	 * Builds the log line.
	 *
	 * @param event
	 *            the event
	 * @param date
	 *            the date
	 * @param zoneId
	 *            the zone id
	 * @return the string builder
	 */
	private static final StringBuilder buildHeader(LogEvent event, String date, String zoneId) {
		// A null field leaves its slot empty but keeps its brackets, so the slots keep their
		// positions on every line, e.g. a missing logger name starts the line with "[][MyApp
		// 1.0][".
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("[");
		if (event.getLoggerName() != null)
			stringBuilder.append(event.getLoggerName());

		stringBuilder.append("][");
		// The space is appended after a non-null app name whether or not a version follows, so a
		// missing version gives "[MyApp ]".
		if (LoggerSettings.getAppName() != null)
			stringBuilder.append(LoggerSettings.getAppName()).append(" ");

		if (LoggerSettings.getAppVersion() != null)
			stringBuilder.append(LoggerSettings.getAppVersion());

		stringBuilder.append("][");
		if (date != null)
			stringBuilder.append(date);
		if (zoneId != null)
			stringBuilder.append(" ").append(zoneId);

		stringBuilder.append("][");
		if (event.getLogLevel() != null)
			stringBuilder.append(event.getLogLevel().toString());

		stringBuilder.append("][");
		if (LoggerSettings.getDeviceId() != null) {
			stringBuilder.append(LoggerSettings.getDeviceId());
		}

		stringBuilder.append("][");
		if (event.getThreadName() != null)
			stringBuilder.append(event.getThreadName());

		stringBuilder.append("][");
		if (event.getFileName() != null)
			stringBuilder.append(event.getFileName());

		stringBuilder.append("][");
		if (event.getClassName() != null)
			stringBuilder.append(event.getClassName());

		stringBuilder.append("][");
		if (event.getMethodName() != null)
			stringBuilder.append(event.getMethodName());

		stringBuilder.append("][");
		if (event.getLineNumber() != null)
			stringBuilder.append(event.getLineNumber());

		stringBuilder.append("][");
		if (event.getComponentName() != null)
			stringBuilder.append(event.getComponentName());

		stringBuilder.append("][");
		if (event.getSessionId() != null)
			stringBuilder.append(event.getSessionId());

		// The message follows the closing bracket directly, with no separator.
		stringBuilder.append("]");
		if (event.getMessage() != null) {
			stringBuilder.append(event.getMessage());
		}
		return stringBuilder;

	}

	/**
	 * Gets the formatted log message.
	 *
	 * @param e
	 *            the event
	 * @param requireISOFormat
	 *            whether to use the ISO timestamp without a zone suffix
	 * @return the formatted log message
	 * @throws InvalidLogLevelException
	 *             if the time zone preference is not supported
	 */
	public static final StringBuilder format(LogEvent e, boolean requireISOFormat) throws InvalidLogLevelException {
		TimeZonePreferences timeZonePreference = LoggerSettings.getTimeZonePreference();
		String timeStamp = "";
		SimpleDateFormat formatter;
		String timeZoneStamp = "";
		// The ISO pattern has its own zone offset field, which is why format passes no zone name
		// to buildHeader in this mode.
		if (requireISOFormat) {
			formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
		} else {
			formatter = new SimpleDateFormat(LoggerSettings.getDateFormat(), Locale.US);
		}

		// A null preference makes this switch throw NullPointerException before any zone is set.
		switch (timeZonePreference) {
		case UTC: {
			timeZoneStamp = "UTC";
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			break;
		}

		case LocalTime: {
			formatter.setTimeZone(TimeZone.getDefault());
			// A second formatter with pattern "z" and the default zone renders the short zone name
			// for the same timestamp, e.g. "CET", so the name matches the zone set on the main
			// formatter.
			timeZoneStamp = "" + new SimpleDateFormat("z").format(e.getTimestamp());
			break;
		}

		// No zone is set, so the formatter keeps the default zone it was created with and the
		// stamp stays "". In non-ISO mode that empty string is not null, so buildHeader still
		// appends a space after the date.
		case CustomTimeZone: {
			break;
		}

		default: {
			throw new InvalidLogLevelException(213, "Unsupported TimeZonePreference");
		}
		}
		timeStamp = formatter.format(e.getTimestamp());
		StringBuilder formattedMessageBuilder = buildHeader(e, timeStamp, requireISOFormat ? null : timeZoneStamp);
		return formattedMessageBuilder;
	}

}
