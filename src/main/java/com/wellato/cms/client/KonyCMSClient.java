package com.wellato.cms.client;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.wellato.cms.common.KonyCMSException;
import com.wellato.cms.services.metrics.MetricsService;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * The metrics client. init reads the report URLs from the service document's reporting entry
 * (the custom URL for events and custom metrics, the session URL for sessions), opens the event
 * store, starts a session and watches the app going to the background.
 */
public class KonyCMSClient {
    /** The service document's entry of the report URLs. */
    public static final String REPORTING = "reporting";
    /** The report URLs in that entry, under the keys that ServiceConfig.urls keeps them by. */
    public static final String CUSTOM_URL = "customurl", SESSION_URL = "sessionurl";
    static ForegroundMonitor appStateMonitor;
    private static KonyCMSClient instance;

    private Context context;
    private SharedPreferences values;
    private MetricsServiceImpl metricsService;

    /** The client made last is the one the metrics classes use. */
    public KonyCMSClient() {
        instance = this;
    }

    public static KonyCMSClient getInstance() {
        return instance;
    }

    Context getContext() {
        return context;
    }

    public void initWithServiceDoc(Context context, String appKey, String appSecret, JSONObject serviceDoc) throws KonyCMSException {
        ServiceConfig.urls = null;
        ServiceConfig.initError = null;
        JSONObject reporting = serviceDoc != null ? serviceDoc.optJSONObject(REPORTING) : null;
        if (context == null || appKey == null || appSecret == null || reporting == null
                || reporting.optString(CUSTOM_URL, null) == null || reporting.optString(SESSION_URL, null) == null) {
            ServiceConfig.initError = "Invalid Parameters to init: context, appKey, appSecret and the reporting URLs are required";
            throw new KonyCMSException(ServiceConfig.initError, "KNY2005E");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        values = this.context.getSharedPreferences("konycms", Context.MODE_PRIVATE);
        Map<String, String> urls = new HashMap<>();
        urls.put(CUSTOM_URL, reporting.optString(CUSTOM_URL));
        urls.put(SESSION_URL, reporting.optString(SESSION_URL));
        ServiceConfig.appKey = appKey;
        ServiceConfig.appSecret = appSecret;
        ServiceConfig.urls = urls;
        EventStore.init(this.context);
        MetricsContext.init(this.context);
        if (this.context instanceof Application) {
            try {
                appStateMonitor = ForegroundMonitor.init((Application) this.context);
            } catch (RuntimeException e) {
                KonyLogger.getSharedInstance().logException("Background detection not available", e);
            }
        }
        metricsService = new MetricsServiceImpl();
        metricsService.captureSessionInfo(true);
    }

    public MetricsService getMetricsService() {
        return metricsService;
    }

    /** Details of the app that every report carries. */
    public void setClientParams(Hashtable params) {
        MetricsContext.setClientParams(params);
    }

    Object getValue(String key) {
        return values != null ? values.getAll().get(key) : null;
    }

    void putValue(String key, Object value) {
        if (values == null) {
            return;
        }
        SharedPreferences.Editor editor = values.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    void removeValue(String key) {
        if (values != null) {
            values.edit().remove(key).apply();
        }
    }
}
