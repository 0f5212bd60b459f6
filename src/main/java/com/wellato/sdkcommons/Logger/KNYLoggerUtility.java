package com.wellato.sdkcommons.Logger;

import android.util.Log;

/**
 * Logger of the SDK commons; writes to the Android log.
 */
public class KNYLoggerUtility {
    private static final String TAG = "KNYSDKCommons";
    private static final KNYLoggerUtility sharedInstance = new KNYLoggerUtility();

    public static KNYLoggerUtility getSharedInstance() {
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
}
