package com.wellato.cms.client;

import android.util.Log;

/**
 * Logger of the metrics client; writes to the Android log.
 */
public class KonyLogger {
    private static final String TAG = "KonyCMS";
    private static final KonyLogger sharedInstance = new KonyLogger();

    public static KonyLogger getSharedInstance() {
        return sharedInstance;
    }

    public void logTrace(String message) {
        Log.v(TAG, message);
    }

    public void logDebug(String message) {
        Log.d(TAG, message);
    }

    public void logInfo(String message) {
        Log.i(TAG, message);
    }

    public void logWarning(String message) {
        Log.w(TAG, message);
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }

    public void logException(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
