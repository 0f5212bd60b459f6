package com.wellato.logger.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.exceptions.InvalidLogLevelException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Utility class shared across the logger packages.
 */
public final class LoggerUtils {

	/**
	 * Function to read application property from the assets folder
	 * (tab/application.properties on tablets, application.properties otherwise)
	 *
	 * @return the hash map which consists of Properties from
	 *         application.properties
	 */
	public static HashMap<String, String> loadLoggingProperties() {

		// Returns an empty map when the file cannot be read; keys missing from the file are stored
		// with null values.
		Properties properties = new Properties();
		InputStream loggingProperties = null;
		Context context = LoggerSettings.getContext();
		HashMap<String, String> loggingProperty = new HashMap<String, String>();

		try {
			// Tablets read from the tab subfolder of assets.
			String fileName = isTablet() ? "tab" + "/" + "application.properties" : "application.properties";
			loggingProperties = context.getAssets().open(fileName);
			properties.load(loggingProperties);
			String logLevel = properties.getProperty("logLevel");
			String activatePersistors = properties.getProperty("activatePersistors");
			loggingProperty.put("logLevel", logLevel);
			loggingProperty.put("activatePersistors", activatePersistors);
		} catch (IOException e) {
			logInternal("Exception occurred while reading logging properties " + e.getMessage());
		} finally {
			try {
				if (loggingProperties != null) {
					loggingProperties.close();
				}

			} catch (IOException e) {
				logInternal("Exception occurred while closing properties file " + e.getMessage());
			}
		}

		return loggingProperty;

	}

	/**
	 * Throws logger exception.
	 *
	 * @param errorCode
	 *            the error code
	 * @param errorMessage
	 *            the error message
	 * @throws InvalidLogLevelException
	 *             always
	 */
	public static void throwLoggerException(int errorCode, String errorMessage) throws InvalidLogLevelException {
		// The Throwable only captures the caller's stack as the cause.
		Throwable t = new Throwable();
		t.fillInStackTrace();
		throw new InvalidLogLevelException(errorCode, errorMessage, t);
	}
	
	public static void logException(InvalidLogLevelException e) {		
		logDebug("Logger",e.getFormattedMessage(true));
	}

	/**
	 * Function to create path to store the logs
	 */
	public static void createLogDirectory(String directoryPath) {
		// An invalid path is logged and skipped rather than thrown.
		if (!StringUtils.isValidString(directoryPath)) {
			logInternal("Directory Path is not a valid string");
			return;
		}
		try {
			File directory = new File(directoryPath);
			if (!directory.exists()) {
				boolean dirExists = directory.mkdirs();
				logInternal("Directory path " + directoryPath + " created :" + dirExists);
			} else {
				logInternal("Directory path " + directoryPath + " already exists");
			}
		} catch (NullPointerException e) {
			logInternal("Error in creating file logs dump location :" + e.getMessage());
		}
	}

	/**
	 * Function to call the appropriate LogLevel depending on the desired level
	 */
	public static void logWithLevel(String tag, LogLevel level, String message) {

		// Any Android log failure, as on a plain JVM without the framework, falls back to stdout.
		try {
			if (tag == null || tag.isEmpty()) {
				tag = "AppLogger";
			}
			// Both 4 and 8 map to info; 32 and any unknown value map to error.
			switch (level.getLogLevelValue()) {
			case 2:
				Log.d(tag, message);
				break;
			case 1:
				Log.v(tag, message);
				break;
			case 4:
				Log.i(tag, message);
				break;
			case 8:
				Log.i(tag, message);
				break;
			case 16:
				Log.w(tag, message);
				break;
			case 64:
				Log.wtf(tag, message);
				break;
			case 32:
			default:
				Log.e(tag, message);
				break;
			}
		} catch (Exception e) {
			System.out.println("[Logger]" + message);
		}
	}

	/**
	 * Function to log to device LogCat console.
	 */
	public static void logDebug(String tag, String message) {
		try {
			Log.d(tag, message);
		} catch (Exception e) {
			System.out.println("[" + tag + "]" + message);
		}
	}

	/**
	 * Function to get the log folder location
	 */
	public static String getDefaultLogFolder() {
		return getLogFolderPath("AppLogger");
	}

	/**
	 * Gets the log folder path.
	 *
	 * @param foldername
	 *            the foldername
	 * @return the log folder path
	 */
	public static String getLogFolderPath(String foldername) {
		if (!StringUtils.isValidString(foldername)) {
			logInternal("FolderName value is not a valid string");
			return null;
		}
		String logFolder = null;
		Context context = LoggerSettings.getContext();
		if (context != null) {
			// Null when there is no context or external files directory; callers pass it straight on as the log folder.
			File externalDir = context.getExternalFilesDir(null);
			if (externalDir != null) {
				logFolder = externalDir.getAbsolutePath() + "/" + foldername + "/";
			} else {
				logInternal("External files directory is not available");
			}
		} else {
			logInternal("Application context is null");
		}
		return logFolder;
	}

	/**
	 * Function to log logger internal logs to device logCat
	 */
	public static void logInternal(String message) {
		try {
			// A null app name used as the tag throws inside Log.d, which ends up on stdout.
			Log.d(LoggerSettings.getAppName(), message);
		} catch (Exception e) {
			System.out.println("[Logger]" + message);
		}
	}

	/**
	 * Function to determine the type of device. True: Tab, False: Mobile
	 */
	public static boolean isTablet() {
		Context context = LoggerSettings.getContext();
		// Large and extra-large screen layouts both count as tablets, by the ordering of the size
		// constants.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
