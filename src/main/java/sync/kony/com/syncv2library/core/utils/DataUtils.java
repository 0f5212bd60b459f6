package sync.kony.com.syncv2library.core.utils;

import java.util.HashMap;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.GenericObjectService;
import sync.kony.com.syncv2library.Android.GenericObject.SyncRecord;
import sync.kony.com.syncv2library.core.logging.Logger;

public class DataUtils {
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static void logMessage(String tag, String message) {
		Logger.getInstance().info(tag, message);
	}

	/**
	 * Only SELECT statements may be run through executeSelectQuery.
	 */
	public static boolean isValidQuery(String query) {
		return query != null && query.trim().toLowerCase().startsWith("select");
	}

	/**
	 * Brackets quote a column name for SQLite.
	 */
	public static String quote(String name) {
		return "[" + name + "]";
	}

	/**
	 * Doubles single quotes so the value can sit inside a '...' SQL literal.
	 */
	public static String escape(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Values that ValueFormatter must turn into their SQL form instead of being written as text.
	 */
	public static boolean requiresFormatting(SyncRecord record, String columnName) {
		return record.getValue(columnName) instanceof Boolean;
	}

	/**
	 * Which object service the error came from, and its code.
	 */
	public static HashMap<String, Object> buildUserInfo(GenericObjectService objectService, OfflineObjectsException error) {
		HashMap<String, Object> userInfo = new HashMap<>(4);
		userInfo.put("objectServiceName", objectService.getObjectServiceName());
		userInfo.put("errorCode", error.getErrorCode());
		return userInfo;
	}
}
