/*
 * Base for the geofence backends, reached through a lazily created singleton. getInstance picks
 * the backend from what is available on the device and throws a LuaError when neither check
 * passes. Subclasses supply create, remove and monitor operations; clearAndCreateGeofences uses
 * the cached request ids to choose between removing and creating. getPendingIntent builds and
 * caches the broadcast intent aimed at the geofence receiver. sendGeofenceEvent packages each
 * transition or error into a LuaTable and sends it to the main handler with the registered
 * callback.
 */
package melvoRix.bridge;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.location.KonyGeofenceBroadcastReceiver;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Objects;

public abstract class GeofenceManager {
    private static GeofenceManager instance = null;
    public static String TAG = "KonyGeoFenceManager";
    public static boolean initialized = false;
    /**
     * Cached by getPendingIntent, so every caller after the first gets the same PendingIntent.
     */
    private PendingIntent pendingIntent = null;
    public final String version = "103";
    public boolean isActive = false;
    /**
     * Script function that receives geofence events; while it is null, sendGeofenceEvent does
     * nothing.
     */
    public Function callback = null;

    public abstract void createGeofences(Object[] objArr);

    public abstract void release();

    public abstract void onReceiveIntent(Intent intent);

    public abstract void removeGeofences(Object[] objArr);

    public abstract void setCallbacks(Object[] objArr);

    public abstract void startMonitoring();

    public static GeofenceManager getInstance() {
        // Created on first use. The first check that passes fixes the backend for the rest of the
        // process.
        if (instance == null) {
            if (LogUtil.isSupported()) {
                instance = GeofenceCallback.getInstance();
            } else if (HuaweiLocationManager.isHuaweiAvailable()) {
                instance = GeofenceModule.getInstance2();
            } else {
                // Code 101 reaches script code when neither location backend can be used.
                throw new LuaError(101, "Missing Library", "GooglePlayLocationServices are not bundled");
            }
        }
        return instance;
    }

    public void clearAndCreateGeofences(Object[] args) {
        KonyApplication.rz().logToNative(0, TAG, "clearAndCreateGeofences");
        // Does nothing unless the first argument is a LuaTable; a null or empty args array is
        // ignored.
        if (args != null && args.length > 0 && (args[0] instanceof LuaTable)) {
            CacheFileStore fileHandler = new CacheFileStore(KonyMain.getAppContext());
            // The file store may return something other than a Hashtable; anything else counts as
            // no stored ids.
            Object readFile = fileHandler.readFile("geoFenceRequestIds");
            Hashtable geofenceRequestIds = null;
            if (readFile instanceof Hashtable) {
                geofenceRequestIds = (Hashtable) readFile;
            }
            // Stored ids mean fences already exist, so the remove path runs. An empty or missing
            // table goes straight to creation.
            if (geofenceRequestIds != null && geofenceRequestIds.size() > 0) {
                removeGeofences(args);
            } else {
                createGeofences(args);
            }
        }
    }

    public PendingIntent getPendingIntent() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            PendingIntent pendingIntent = this.pendingIntent;
            if (pendingIntent != null) {
                return pendingIntent;
            }
            // The explicit component and the package set below make the broadcast go to the
            // geofence receiver of this app.
            Intent intent = new Intent(KonyMain.getAppContext(), KonyGeofenceBroadcastReceiver.class);
            Context context = KonyMain.getAppContext();
            Class<?> cls = Class.forName(ReflectionUtil.decodeStringWithShift("", (short) (RandomSource.nextInt() ^ 9823)));
            Method method = cls.getMethod(LibraryLocator.decodeSequence("", (short) (RandomSource.nextInt() ^ 4580)), new Class[0]);
            Object packageName;
            try {
                method.setAccessible(true);
                packageName = method.invoke(context, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The package comes from the String returned by the no-argument method invoked
            // reflectively on the app context.
            intent.setPackage((String) packageName);
            // Request code 0 with a fixed intent gives the same identity on every call; the result
            // is stored before it is returned.
            return this.pendingIntent = PendingIntent.getBroadcast(KonyMain.getAppContext(), 0, intent, 201326592);
        } catch (Throwable t) {
            // Reflection failures, including the unwrapped cause of the invoked method, reach the
            // caller unchanged instead of wrapped.
            throw sneakyThrow(t);
        }
    }

    public void sendGeofenceEvent(String geofenceID, double lat, double lon, String state, String code, String message) {
        if (this.callback != null) {
            Message msg = Message.obtain();
            // Message type 7 is routed by the main handler, which also receives the callback as
            // msg.obj.
            msg.what = 7;
            msg.obj = this.callback;
            Bundle bundle = new Bundle();
            LuaTable eventTable = new LuaTable();
            eventTable.setTable("geofenceID", geofenceID);
            eventTable.setTable("state", state);
            eventTable.setTable("lat", lat);
            eventTable.setTable("lon", lon);
            // Filled only for the ERROR and SUCCESS states; any other state, including null, sends
            // the event with no info table.
            LuaTable infoTable = new LuaTable();
            if (Objects.equals(state, "ERROR")) {
                infoTable.setTable("errorCode", code);
                infoTable.setTable("errorMessage", message);
                eventTable.setTable("errorInfo", infoTable);
            } else if (Objects.equals(state, "SUCCESS")) {
                infoTable.setTable("successCode", code);
                infoTable.setTable("successMessage", message);
                eventTable.setTable("successInfo", infoTable);
            }
            // The event table travels under "key0" in the message's data bundle.
            bundle.putSerializable("key0", eventTable);
            msg.setData(bundle);
            KonyMain.uz().sendMessage(msg);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
