package com.wellato.cms.client;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.wellato.sdkcommons.Network.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The state of the metrics session: app and device details, session and user, the events buffered
 * in memory, and the custom metrics to report.
 */
final class MetricsContext {
    static Vector<Hashtable> eventBuffer = new Vector<Hashtable>();
    static int currentBatchSize;
    static String sessionId = NetworkUtils.generateUuid();
    static String sessionType = "I";

    private static String sessionStart = timestamp(new Date());
    private static String userId = "";
    private static String groupId;
    private static Object customData;
    private static Map<Object, Object> clientParams = new Hashtable<Object, Object>();
    private static String appId;
    private static String appVersion;
    private static String deviceId;

    static void init(Context context) {
        appId = context.getPackageName();
        try {
            appVersion = context.getPackageManager().getPackageInfo(appId, 0).versionName;
        } catch (Exception e) {
            KonyLogger.getSharedInstance().logWarning("App version not found");
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static synchronized void setClientParams(Map<Object, Object> params) {
        clientParams = new Hashtable<Object, Object>(params);
    }

    static String getTimestamp() {
        return timestamp(new Date());
    }

    private static String timestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String getSessionId() {
        return sessionId;
    }

    /** A new session starts now. */
    static void resetSession() {
        sessionId = NetworkUtils.generateUuid();
        sessionStart = getTimestamp();
    }

    /** Remembers when the app went to the background, for the session expiry check. */
    static void enterBackground() {
        KonyCMSClient.getInstance().putValue("konyLastAccessTime", System.currentTimeMillis());
    }

    static String getUserId() {
        return userId;
    }

    static void setUserId(String id) {
        userId = id;
        KonyCMSClient.getInstance().putValue("konyUserID", id);
    }

    static void clearUserData() {
        userId = "";
    }

    static void setGroupId(String id) {
        groupId = id;
    }

    static void setCustomData(Object data) {
        customData = data;
        KonyCMSClient.getInstance().putValue("konyCustomReportData", String.valueOf(JSONObject.wrap(data)));
    }

    /**
     * The report of the given type: the common details, plus the current batch of events, the
     * custom metrics, or the session start.
     */
    static synchronized JSONObject getReportingParams(RequestType requestType) {
        JSONObject params = new JSONObject();
        try {
            for (Map.Entry<Object, Object> entry : clientParams.entrySet()) {
                params.put(String.valueOf(entry.getKey()), JSONObject.wrap(entry.getValue()));
            }
            params.put("appKey", ServiceConfig.appKey);
            params.put("appId", appId);
            params.put("appVersion", appVersion);
            params.put("platform", PlatformInfo.getPlatform());
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("sdkVersion", PlatformInfo.getVersion());
            params.put("deviceId", deviceId);
            params.put("userId", userId);
            params.put("sessionId", sessionId);
            params.put("sessionType", sessionType);
            params.put("ts", getTimestamp());
            switch (requestType) {
                case TYPE_METRICS:
                    params.put("events", EventBatch.readBatch(currentBatchSize));
                    break;
                case TYPE_CUSTOM_METRICS:
                    params.put("groupId", groupId);
                    params.put("data", JSONObject.wrap(customData));
                    break;
                case TYPE_SESSION:
                    params.put("sessionStart", sessionStart);
                    params.put("offlineSessions", KonyCMSClient.getInstance().getValue("konyOfflineSessionsCount"));
                    break;
            }
        } catch (Exception e) {
            KonyLogger.getSharedInstance().logException("Building the report failed", e);
        }
        return params;
    }
}
