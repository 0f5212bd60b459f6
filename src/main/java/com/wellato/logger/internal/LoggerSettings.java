package com.wellato.logger.internal;

import android.content.Context;
import android.provider.Settings;

import com.wellato.logger.Constants.TimeZonePreferences;

/**
 * Settings shared by the logger: application details, formatting and the accumulator limits.
 */
public final class LoggerSettings {
	private static Context context;
	private static String appName;
	private static String appVersion;
	private static String deviceId;
	private static String sessionId;
	private static TimeZonePreferences timeZonePreference = TimeZonePreferences.UTC;
	private static String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
	private static int statementsLimit = 1;
	private static int bytesLimit = Integer.MAX_VALUE;

	/**
	 * Takes the application context and, unless already set, the package name as app name, its
	 * version name and the device id.
	 */
	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		if (appName == null)
			appName = context.getPackageName();
		try {
			if (appVersion == null)
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			LoggerUtils.logInternal("Could not read application details " + e.getMessage());
		}
	}

	public static Context getContext() { return context; }
	public static String getAppName() { return appName; }
	public static void setAppName(String name) { appName = name; }
	public static String getAppVersion() { return appVersion; }
	public static void setAppVersion(String version) { appVersion = version; }
	public static String getDeviceId() { return deviceId; }
	public static String getSessionId() { return sessionId; }
	public static void setSessionId(String id) { sessionId = id; }
	public static TimeZonePreferences getTimeZonePreference() { return timeZonePreference; }
	public static void setTimeZonePreference(TimeZonePreferences preference) { timeZonePreference = preference; }
	public static String getDateFormat() { return dateFormat; }
	public static void setDateFormat(String format) { dateFormat = format; }
	public static int getStatementsLimit() { return statementsLimit; }
	public static void setStatementsLimit(int limit) { statementsLimit = limit; }
	public static int getBytesLimit() { return bytesLimit; }
	public static void setBytesLimit(int limit) { bytesLimit = limit; }
}
