package melvoRix.bridge;

import com.solvavo.api.util.CommonUtil;

/**
 * State of the Google Play location services side: whether those services serve on this device,
 * the log tags, the counter of the request codes of the location settings dialogs and the count
 * of the dialogs still waiting for their answer.
 */
class LogUtil {
    private static final String LOG_TAG = "KonyLocationManager";
    private static final String TAG = "KonyGooglePlayLocation";
    private static Integer requestCode = 0;
    private static Integer pendingCount = 0;

    private LogUtil() {
    }

    /** Whether Google Play services are available, so that their location services serve. */
    static boolean isSupported() {
        return CommonUtil.vz();
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    static String getTag() {
        return TAG;
    }

    static Integer getRequestCode() {
        return requestCode;
    }

    static void setRequestCode(Integer code) {
        requestCode = code;
    }

    static Integer getPendingCount() {
        return pendingCount;
    }

    static void setPendingCount(Integer count) {
        pendingCount = count;
    }
}
