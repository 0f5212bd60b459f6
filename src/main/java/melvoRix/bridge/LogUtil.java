package melvoRix.bridge;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.solvavo.android.KonyApplication;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;
import java.util.Objects;
import java.util.Set;

/**
 * The location manager on Google Play services (HuaweiLocationManager's counterpart): its requests
 * are GmsTaskHandlers, the current position and the watches by their ids. Also whether those
 * services serve on this device, the log tags, the counter of the request codes of the location
 * settings dialogs and the count of the dialogs still waiting for their answer.
 */
class LogUtil extends EventDispatcher {
    private static final String LOG_TAG = "KonyLocationManager";
    private static final String TAG = "KonyGooglePlayLocation";
    private static Integer requestCode = 0;
    private static Integer pendingCount = 0;
    static GmsTaskHandler currentWatcher;
    static Hashtable<Long, GmsTaskHandler> watchers;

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

    @Override
    public boolean hasWatch(long id) {
        return watchers != null && watchers.containsKey(id);
    }

    /** Updates sent as intents (the updates service): a watch's carry its id as the category. */
    @Override
    public void handleLocationIntent(Intent intent, String action) {
        LocationResult result = LocationResult.extractResult(intent);
        if (!Objects.equals(action, intent.getAction()) || result == null) {
            return;
        }
        Location location = result.getLastLocation();
        Set<String> categories = intent.getCategories();
        long id = categories != null && !categories.isEmpty() ? Long.parseLong(categories.iterator().next()) : 0;
        GmsTaskHandler owner = id == 0 ? currentWatcher : watchers != null ? watchers.get(id) : null;
        if (location != null && owner != null) {
            owner.onLocationUpdate(location);
        }
    }

    @Override
    public long watchPosition2(Object successCallback, Object errorCallback, LuaTable options, long watchId) {
        KonyApplication.rz().logToNative(0, LOG_TAG, "watchPosition(): options=" + options);
        GmsTaskHandler owner = new GmsTaskHandler(this, successCallback, errorCallback, options, false);
        if (watchers == null) {
            watchers = new Hashtable<>();
        }
        watchers.put(watchId, owner);
        GmsTaskHandler.requestLocation(owner);
        return watchId;
    }

    @Override
    public void clearWatch(long watchId) {
        GmsTaskHandler owner = watchers != null ? watchers.remove(watchId) : null;
        if (owner != null) {
            owner.cleanup();
        }
    }

    @Override
    public void getLastPosition(Object successCallback, Object errorCallback, LuaTable options) {
        new GmsTaskHandler(this, successCallback, errorCallback, options, true).requestLastLocation();
    }

    @Override
    public void getCurrentPosition2(Object successCallback, Object errorCallback, LuaTable options) {
        KonyApplication.rz().logToNative(0, LOG_TAG, "getCurrentPosition(): options=" + options);
        if (currentWatcher != null) {
            currentWatcher.cleanup();
        }
        currentWatcher = new GmsTaskHandler(this, successCallback, errorCallback, options, true);
        GmsTaskHandler.requestLocation(currentWatcher);
    }

    /** Pauses the current position and the watches (these requests have no background mode). */
    @Override
    public void clearWatches(boolean modeChange) {
        if (currentWatcher != null) {
            currentWatcher.cleanup();
        }
        if (watchers != null) {
            for (GmsTaskHandler owner : watchers.values()) {
                owner.cleanup();
            }
        }
    }

    @Override
    public void resumeWatches() {
        if (currentWatcher != null && !currentWatcher.isDone) {
            GmsTaskHandler.requestLocation(currentWatcher);
        }
        if (watchers != null) {
            for (GmsTaskHandler owner : watchers.values()) {
                GmsTaskHandler.requestLocation(owner);
            }
        }
    }
}
