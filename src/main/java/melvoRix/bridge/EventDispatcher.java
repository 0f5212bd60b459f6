package melvoRix.bridge;

import android.content.Intent;
import android.location.Location;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

/**
 * The location manager that the geolocation library talks to: one instance, chosen by the location
 * services that the device offers, as GeofenceManager chooses: Google Play services ({@link LogUtil})
 * or Huawei's ({@link HuaweiLocationManager}). Also holds the status codes and
 * messages of the location permission flow, and the ids of the watches.
 */
public abstract class EventDispatcher {
    private static final String TAG = "KonyLocationManager";
    private static EventDispatcher instance = null;
    private static long lastRequestId = 0;

    // status codes handed to the error callbacks of the permission flow
    public static final byte DEFAULT_STATUS = 1;
    public static final String DEFAULT_MESSAGE = "Permission Denied";
    // the code of a permission that the manifest does not declare (ForegroundServicePermissions.backgroundLocationCode)
    public static final int PERMISSION_DENIED = 4;
    public static final int MISSING_PERMISSION_CODE = PERMISSION_DENIED;
    public static final String MISSING_PERMISSION_MESSAGE = "Missing android.permission.ACCESS_BACKGROUND_LOCATION permission in AndroidManifest.xml";
    public static final String permissionNotDeclared = MISSING_PERMISSION_MESSAGE;
    // background permission denied (ForegroundServicePermissions.notificationCode, backgroundDeniedMessage)
    public static final int CODE_DENIED = 5;
    public static final byte BACKGROUND_STATUS = 5;
    public static final String MESSAGE_DENIED = "BACKGROUND_PERMISSION_DENIED";
    // denied with "Don't Ask Again" (ForegroundServicePermissions.locationCode)
    public static final int CODE_NEVER_ASK_AGAIN = 6;
    public static final byte DENIED_STATUS = 6;

    // keys of the script's position options
    public static final String ENABLE_HIGH_ACCURACY = "enableHighAccuracy";
    public static final String TIMEOUT = "timeout";
    public static final String MAXIMUM_AGE = "maximumAge";
    public static final String MINIMUM_TIME = "minimumTime";
    public static final String MINIMUM_DISTANCE = "minimumDistance";
    // keys of the position that the success callback gets (latitude and longitude: LocationKeys)
    public static final String COORDS = "coords";
    public static final String ALTITUDE = "altitude";
    public static final String ACCURACY = "accuracy";
    public static final String HEADING = "heading";
    public static final String SPEED = "speed";
    public static final String TIMESTAMP = "timestamp";

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            if (LogUtil.isSupported()) {
                instance = new LogUtil();
            } else if (HuaweiLocationManager.isHuaweiAvailable()) {
                instance = new HuaweiLocationManager();
            } else {
                throw new LuaError(101, "Missing Library", "GooglePlayLocationServices are not bundled");
            }
        }
        return instance;
    }

    /** The id of the next watch; ids start at 1. */
    public static synchronized long nextRequestId() {
        return ++lastRequestId;
    }

    /** Calls the script's error callback with a table of the status code and message. */
    public void dispatchStatus(Object errorCallback, int code, String message) {
        if (!(errorCallback instanceof Function)) {
            KonyApplication.rz().logToNative(0, TAG, "no error callback for code " + code + ": " + message);
            return;
        }
        LuaTable error = new LuaTable();
        error.setTable("code", Double.valueOf(code));
        error.setTable("message", message);
        try {
            ((Function) errorCallback).executeAsync(new Object[]{error});
        } catch (Exception e) {
            KonyApplication.rz().logToNative(2, TAG, "error callback failed: " + e.getMessage());
        }
    }

    /**
     * Calls the script's success callback with the position: a table of COORDS (latitude,
     * longitude, altitude, accuracy, heading, speed) and TIMESTAMP; nil when there is no location.
     */
    public void invokeSuccess(Object successCallback, Location location) {
        if (!(successCallback instanceof Function)) {
            KonyApplication.rz().logToNative(0, TAG, "no success callback for location " + location);
            return;
        }
        Object position = LuaNil.nil;
        if (location != null) {
            LuaTable coords = new LuaTable();
            coords.setTable(LocationKeys.KEY_LATITUDE, Double.valueOf(location.getLatitude()));
            coords.setTable(LocationKeys.KEY_LONGITUDE, Double.valueOf(location.getLongitude()));
            coords.setTable(ALTITUDE, Double.valueOf(location.getAltitude()));
            coords.setTable(ACCURACY, Double.valueOf(location.getAccuracy()));
            coords.setTable(HEADING, Double.valueOf(location.getBearing()));
            coords.setTable(SPEED, Double.valueOf(location.getSpeed()));
            LuaTable table = new LuaTable();
            table.setTable(COORDS, coords);
            table.setTable(TIMESTAMP, Double.valueOf(location.getTime()));
            position = table;
        }
        try {
            ((Function) successCallback).executeAsync(new Object[]{position});
        } catch (Exception e) {
            KonyApplication.rz().logToNative(2, TAG, "success callback failed: " + e.getMessage());
        }
    }

    /** The location settings check succeeded: the script's success callback, with no arguments. */
    public void deliverLocation(Object successCallback) {
        if (!(successCallback instanceof Function)) {
            KonyApplication.rz().logToNative(0, TAG, "no success callback for the location settings");
            return;
        }
        try {
            ((Function) successCallback).executeAsync(new Object[0]);
        } catch (Exception e) {
            KonyApplication.rz().logToNative(2, TAG, "success callback failed: " + e.getMessage());
        }
    }

    /**
     * The location settings check failed: the error callback with the code (1111 a change is needed
     * and no dialog may be shown, 1112 the settings cannot be changed, 1113 the user declined the
     * dialog, else the services' status code).
     */
    public void deliverError(Object errorCallback, int code) {
        String message;
        switch (code) {
            case 1111:
                message = "Location settings need to be changed";
                break;
            case 1112:
                message = "Location settings cannot be changed";
                break;
            case 1113:
                message = "Location settings change declined by the user";
                break;
            default:
                message = "Location settings check failed";
                break;
        }
        dispatchStatus(errorCallback, code, message);
    }

    public abstract boolean hasWatch(long id);

    public abstract void handleLocationIntent(Intent intent, String action);

    public abstract long watchPosition2(Object successCallback, Object errorCallback, LuaTable options, long watchId);

    public abstract void clearWatch(long watchId);

    public abstract void getLastPosition(Object successCallback, Object errorCallback, LuaTable options);

    public abstract void getCurrentPosition2(Object successCallback, Object errorCallback, LuaTable options);

    public abstract void clearWatches(boolean modeChange);

    public abstract void resumeWatches();
}
