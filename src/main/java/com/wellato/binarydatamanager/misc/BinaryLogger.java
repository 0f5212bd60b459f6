package com.wellato.binarydatamanager.misc;

import android.util.Log;

public class BinaryLogger {
    private static final String TAG = "BinaryDataManager";

    public static void logTrace(String message) {
        Log.v(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
