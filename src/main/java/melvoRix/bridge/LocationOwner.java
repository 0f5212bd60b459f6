package melvoRix.bridge;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.solvavo.android.KonyApplication;
import com.solvavo.api.location.KonyLocationUpdatesBroadcastReceiver;
import com.solvavo.api.location.KonyLocationUpdatesJobIntentService;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaTable;

/**
 * One location request of HuaweiLocationManager: a watch (its id is the category of the update
 * intents), the current position (one answer, no category) or the last known location. Updates
 * come from the HMS fused location provider as broadcasts to KonyLocationUpdatesBroadcastReceiver
 * and reach deliverLocation through HuaweiLocationManager.
 */
class LocationOwner {
    // error codes of the position error callback
    static final int POSITION_UNAVAILABLE = 2;
    static final int TIMEOUT = 3;

    final HuaweiLocationManager callbackExecutor;
    final Object successCallback;
    final Object errorCallback;
    /** True for a watch, false for the current position or the last location. */
    final boolean watchMode;
    boolean lastLocationOnly = false;
    boolean backgroundMode = false;
    boolean highAccuracy = false;
    /** The last known location was used, and updates follow at the interval it set. */
    boolean watching = false;
    boolean isDone = false;
    long watchId = 0;
    long maximumAge = 0;
    long timeout = 0;
    long interval = 1000L;
    float minimumDistance = 0;
    /** The location settings check reports its outcome to listener instead of going on with the request. */
    boolean hasListener = false;
    /** The settings check may show the system dialog that turns location on. */
    boolean showSettingsDialog = false;
    /** Where the settings check reports to: the manager's callbacks. */
    final EventDispatcher listener;

    private final FusedLocationProviderClient client;
    private PendingIntent updatesIntent;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    LocationOwner(HuaweiLocationManager manager, Object successCallback, Object errorCallback, LuaTable options) {
        this(manager, successCallback, errorCallback, options, true);
    }

    /**
     * singleUpdate is true for the current position; a watch passes false. The options are those
     * of the script's position options (keys in EventDispatcher): high accuracy, timeout, maximum
     * age (milliseconds), minimum time (milliseconds between updates), minimum distance (meters) and
     * background access (the key that RuntimePermissionLibrary reads from the same options).
     */
    LocationOwner(HuaweiLocationManager manager, Object successCallback, Object errorCallback, LuaTable options, boolean singleUpdate) {
        this.callbackExecutor = manager;
        this.listener = manager;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.watchMode = !singleUpdate;
        if (options != null) {
            Object value = CommonUtil.Yz(options.getTable(EventDispatcher.ENABLE_HIGH_ACCURACY), CommonUtil.TYPE_BOOLEAN);
            if (value != null) {
                this.highAccuracy = (Boolean) value;
            }
            value = CommonUtil.Yz(options.getTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2c68))), CommonUtil.TYPE_BOOLEAN);
            if (value != null) {
                this.backgroundMode = (Boolean) value;
            }
            value = CommonUtil.Yz(options.getTable(EventDispatcher.TIMEOUT), CommonUtil.TYPE_NUMBER);
            if (value != null) {
                this.timeout = ((Double) value).longValue();
            }
            value = CommonUtil.Yz(options.getTable(EventDispatcher.MAXIMUM_AGE), CommonUtil.TYPE_NUMBER);
            if (value != null) {
                this.maximumAge = ((Double) value).longValue();
            }
            value = CommonUtil.Yz(options.getTable(EventDispatcher.MINIMUM_TIME), CommonUtil.TYPE_NUMBER);
            if (value != null) {
                this.interval = ((Double) value).longValue();
            }
            value = CommonUtil.Yz(options.getTable(EventDispatcher.MINIMUM_DISTANCE), CommonUtil.TYPE_NUMBER);
            if (value != null) {
                this.minimumDistance = ((Double) value).floatValue();
            }
        }
        this.client = LocationServices.getFusedLocationProviderClient(KonyApplication.getAppContext());
    }

    void setWatchId(long watchId) {
        this.watchId = watchId;
    }

    /**
     * Starts the request: a last known location younger than maximumAge answers first, and the
     * provider is asked for updates; the current position fails with TIMEOUT after timeout ms.
     */
    void startUpdates() {
        this.isDone = false;
        if (this.maximumAge > 0 && !this.watching) {
            this.client.getLastLocation().addOnSuccessListener(new LastLocationListener(this));
            // A fresh last location may have answered already, or started the watch's updates.
            if (this.isDone || this.watching) {
                return;
            }
        }
        startUpdates(this);
        if (!this.watchMode && this.timeout > 0) {
            this.scheduleTimeout();
        }
    }

    /** Asks the provider for updates at the owner's interval, sent to the update receiver. */
    static void startUpdates(LocationOwner owner) {
        LocationRequest request = LocationRequest.create()
                .setPriority(owner.highAccuracy ? LocationRequest.PRIORITY_HIGH_ACCURACY : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(owner.interval)
                .setFastestInterval(owner.interval)
                .setSmallestDisplacement(owner.minimumDistance);
        if (!owner.watchMode) {
            request.setNumUpdates(1);
        }
        KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "requestLocationUpdates(): watchId=" + owner.watchId + " interval=" + owner.interval);
        owner.client.requestLocationUpdates(request, owner.getUpdatesIntent()).addOnFailureListener(new LocationFailureListener(owner));
    }

    void stopUpdates() {
        this.cancelTimeout();
        if (this.updatesIntent != null) {
            this.client.removeLocationUpdates(this.updatesIntent);
        }
    }

    /** The last known location only: answers once, with null when the provider knows none. */
    void requestLastLocation() {
        this.client.getLastLocation().addOnCompleteListener(new LocationCompleteListener(this));
    }

    /** A location update for this request; the current position ends with its first one. */
    void deliverLocation(Location location) {
        if (this.isDone) {
            return;
        }
        KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "location update: watchId=" + this.watchId + " location=" + location);
        this.callbackExecutor.invokeSuccess(this.successCallback, location);
        if (!this.watchMode) {
            this.isDone = true;
            this.cleanup();
            if (HuaweiLocationManager.currentWatcher == this) {
                HuaweiLocationManager.currentWatcher = null;
            }
        }
    }

    void cleanup() {
        this.stopUpdates();
        this.updatesIntent = null;
    }

    /** The location settings allow the request: it goes on. */
    static void onSettingsSatisfied(LocationOwner owner) {
        if (owner.lastLocationOnly) {
            owner.requestLastLocation();
        } else {
            owner.startUpdates();
        }
    }

    /**
     * The location settings could not be changed (or the user declined): the request goes on with
     * the settings as they are; the provider's failure or the timeout reports to the script.
     */
    static void onSettingsFailed(LocationOwner owner) {
        KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "location settings not satisfied: watchId=" + owner.watchId);
        onSettingsSatisfied(owner);
    }

    static void onLocationFailure(LocationOwner owner) {
        owner.isDone = true;
        owner.cleanup();
        owner.callbackExecutor.dispatchStatus(owner.errorCallback, POSITION_UNAVAILABLE, "POSITION_UNAVAILABLE");
    }

    /** The broadcast that the provider sends: a watch carries its id as the intent's category. */
    private PendingIntent getUpdatesIntent() {
        if (this.updatesIntent == null) {
            Context context = KonyApplication.getAppContext();
            Intent intent = new Intent(context, KonyLocationUpdatesBroadcastReceiver.class);
            intent.setAction(KonyLocationUpdatesJobIntentService.processUpdatesAction);
            if (this.watchId != 0) {
                intent.addCategory(String.valueOf(this.watchId));
            }
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            this.updatesIntent = PendingIntent.getBroadcast(context, (int) this.watchId, intent, flags);
        }
        return this.updatesIntent;
    }

    private void scheduleTimeout() {
        this.cancelTimeout();
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        this.timeoutTask = () -> {
            if (!LocationOwner.this.isDone) {
                LocationOwner.this.isDone = true;
                LocationOwner.this.cleanup();
                if (HuaweiLocationManager.currentWatcher == LocationOwner.this) {
                    HuaweiLocationManager.currentWatcher = null;
                }
                LocationOwner.this.callbackExecutor.dispatchStatus(LocationOwner.this.errorCallback, TIMEOUT, "TIMEOUT");
            }
        };
        this.timeoutHandler.postDelayed(this.timeoutTask, this.timeout);
    }

    private void cancelTimeout() {
        if (this.timeoutHandler != null && this.timeoutTask != null) {
            this.timeoutHandler.removeCallbacks(this.timeoutTask);
        }
        this.timeoutHandler = null;
        this.timeoutTask = null;
    }
}
