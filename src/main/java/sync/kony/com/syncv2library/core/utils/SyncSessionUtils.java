package sync.kony.com.syncv2library.core.utils;

import sync.kony.com.syncv2library.Android.SyncMFInterface.SyncCallback;
import sync.kony.com.syncv2library.core.logging.Logger;

/**
 * Session values sent with each sync request (token, reporting params) and callback helpers that
 * only log when no callback is given.
 */
public class SyncSessionUtils {
	private static String token;
	private static String reportingParams;

	public static String getToken() {
		return token;
	}

	public static void setToken(String value) {
		token = value;
	}

	public static String getReportingParams() {
		return reportingParams;
	}

	public static void setReportingParams(String value) {
		reportingParams = value;
	}

	public static void invokeSuccessCallback(SyncCallback callback, Object data, String tag, String message) {
		if (callback == null) {
			Logger.getInstance().info(tag, message);
		} else {
			callback.onSuccess(data);
		}
	}

	public static void invokeFailureCallback(SyncCallback callback, Object error, String tag, String message) {
		if (callback == null) {
			Logger.getInstance().error(tag, message);
		} else {
			callback.onFailure(error);
		}
	}
}
