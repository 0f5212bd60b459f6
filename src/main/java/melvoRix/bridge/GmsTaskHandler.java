package melvoRix.bridge;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.solvavo.android.KonyApplication;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaTable;

/**
 * One location request on Google Play services (the counterpart of the Huawei LocationOwner): a
 * watch or the current position. Updates come from the fused location provider to
 * LocationResultCallback and reach onLocationUpdate.
 */
class GmsTaskHandler {
    // error codes of the position error callback
    static final int POSITION_UNAVAILABLE = 2;
    static final int TIMEOUT = 3;

    final EventDispatcher callbackHandler;
    final Object successCallback;
    final Object errorCallback;
    /** True for a watch, false for the current position. */
    final boolean watchPosition;
    boolean highAccuracy = false;
    /** The last known location was used, and updates follow at the interval it set. */
    boolean lastKnownUsed = false;
    boolean isDone = false;
    long maximumAge = 0;
    long timeout = 0;
    long updateInterval = 1000L;
    float minimumDistance = 0;
    /** The location settings check reports its outcome to listener instead of going on with the request. */
    boolean reportToListener = false;
    /** The settings check may show the system dialog that turns location on. */
    boolean showSettingsDialog = false;
    /** Where the settings check reports to: the manager's callbacks. */
    final EventDispatcher listener;

    private final FusedLocationProviderClient client;
    private final LocationResultCallback locationCallback;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    /**
     * singleUpdate is true for the current position; a watch passes false. The options are those
     * of the script's position options (keys in EventDispatcher): high accuracy, timeout, maximum
     * age (milliseconds), minimum time (milliseconds between updates) and minimum distance (meters).
     */
    GmsTaskHandler(EventDispatcher manager, Object successCallback, Object errorCallback, LuaTable options, boolean singleUpdate) {
        this.callbackHandler = manager;
        this.listener = manager;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.watchPosition = !singleUpdate;
        if (options != null) {
            Object value = CommonUtil.Yz(options.getTable(EventDispatcher.ENABLE_HIGH_ACCURACY), CommonUtil.TYPE_BOOLEAN);
            if (value != null) {
                this.highAccuracy = (Boolean) value;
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
                this.updateInterval = ((Double) value).longValue();
            }
            value = CommonUtil.Yz(options.getTable(EventDispatcher.MINIMUM_DISTANCE), CommonUtil.TYPE_NUMBER);
            if (value != null) {
                this.minimumDistance = ((Double) value).floatValue();
            }
        }
        this.client = LocationServices.getFusedLocationProviderClient(KonyApplication.getAppContext());
        this.locationCallback = new LocationResultCallback(this);
    }

    /**
     * The location settings allow the request: a last known location younger than maximumAge
     * answers first, and the provider is asked for updates; the current position fails with
     * TIMEOUT after timeout ms.
     */
    static void requestLocation(GmsTaskHandler owner) {
        owner.isDone = false;
        if (owner.maximumAge > 0 && !owner.lastKnownUsed) {
            owner.client.getLastLocation().addOnSuccessListener(new LastKnownLocationListener(owner));
            // A fresh last location may have answered already, or started the watch's updates.
            if (owner.isDone || owner.lastKnownUsed) {
                return;
            }
        }
        scheduleUpdates(owner);
        if (!owner.watchPosition && owner.timeout > 0) {
            owner.scheduleTimeout();
        }
    }

    /** Asks the provider for updates at the owner's interval, sent to its LocationResultCallback. */
    static void scheduleUpdates(GmsTaskHandler owner) {
        LocationRequest request = LocationRequest.create()
                .setPriority(owner.highAccuracy ? LocationRequest.PRIORITY_HIGH_ACCURACY : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(owner.updateInterval)
                .setFastestInterval(owner.updateInterval)
                .setSmallestDisplacement(owner.minimumDistance);
        if (!owner.watchPosition) {
            request.setNumUpdates(1);
        }
        KonyApplication.rz().logToNative(0, LogUtil.getLogTag(), "requestLocationUpdates(): interval=" + owner.updateInterval);
        owner.client.requestLocationUpdates(request, owner.locationCallback, Looper.getMainLooper())
                .addOnCompleteListener(new TaskCompleteListener3(owner));
    }

    /** The outcome of the update request: a failure ends the request with POSITION_UNAVAILABLE. */
    static void onTaskComplete(GmsTaskHandler owner, Task task) {
        if (task.isSuccessful()) {
            return;
        }
        Exception e = task.getException();
        KonyApplication.rz().logToNative(0, LogUtil.getLogTag(), "requestLocationUpdates ->  onFailure" + (e != null ? e.getMessage() : null));
        owner.isDone = true;
        owner.cleanup();
        owner.callbackHandler.dispatchStatus(owner.errorCallback, POSITION_UNAVAILABLE, "POSITION_UNAVAILABLE");
    }

    /**
     * The location settings could not be changed (or the user declined): the request goes on with
     * the settings as they are; the provider's failure or the timeout reports to the script.
     */
    static void handleSettingsFailure(GmsTaskHandler owner) {
        KonyApplication.rz().logToNative(0, LogUtil.getLogTag(), "location settings not satisfied");
        requestLocation(owner);
    }

    /** The last known location only: answers once, with null when the provider knows none. */
    void requestLastLocation() {
        this.client.getLastLocation().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                onTaskComplete(this, task);
                return;
            }
            this.isDone = true;
            this.callbackHandler.invokeSuccess(this.successCallback, task.getResult());
        });
    }

    /** A location update for this request; the current position ends with its first one. */
    void onLocationUpdate(Location location) {
        if (this.isDone) {
            return;
        }
        KonyApplication.rz().logToNative(0, LogUtil.getLogTag(), "location update: location=" + location);
        this.callbackHandler.invokeSuccess(this.successCallback, location);
        if (!this.watchPosition) {
            this.isDone = true;
            this.cleanup();
        }
    }

    void cleanup() {
        this.cancelTimeout();
        this.client.removeLocationUpdates(this.locationCallback);
    }

    private void scheduleTimeout() {
        this.cancelTimeout();
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        this.timeoutTask = () -> {
            if (!GmsTaskHandler.this.isDone) {
                GmsTaskHandler.this.isDone = true;
                GmsTaskHandler.this.cleanup();
                GmsTaskHandler.this.callbackHandler.dispatchStatus(GmsTaskHandler.this.errorCallback, TIMEOUT, "TIMEOUT");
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
