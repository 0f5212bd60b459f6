/*
 * Provides device location through HMS location results. It keeps one one-shot request
 * (currentWatcher) and a table of repeating watches keyed by watch id; each is a LocationOwner
 * that starts and stops its own updates. Updates arrive as intents: handleLocationIntent extracts
 * the result and sends the first location to the watch named by the intent's first category, or to
 * currentWatcher when the intent has no category. clearWatches and resumeWatches stop and restart
 * owners around lifecycle changes. All state is static and shared by every instance.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.huawei.hms.location.LocationResult;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class HuaweiLocationManager extends EventDispatcher {
     /**
      * Holds the owner created by getCurrentPosition2. Each new call stops the previous owner
      * before replacing it.
      */
     static LocationOwner currentWatcher;
     /**
      * Created on the first watchPosition2 call. Maps a caller-supplied watch id to its owner.
      */
     static Hashtable<Long, LocationOwner> watchers;
    private static Integer requestCode =0;


    private static String logTag = "KonyHuaweiLocationManager";
    /**
     * Gets a service singleton by reflection and asks it for availability using the app context.
     * Any exception is logged and the method returns false. It returns true only when the returned
     * status is 0.
     */
    public static boolean isHuaweiAvailable(){
        boolean flag=false;
        Class c=null;
        Object o=null;
        Object huaweiAvailable=null;
        try {
            c=Class.forName("");
            Method m = c.getMethod("getInstance");
            o = m.invoke(c);
            m = c.getMethod("isHuaweiMobileServicesAvailable",Context.class);
            huaweiAvailable= m.invoke(o,KonyMain.getAppContext());
        }
        catch (Exception e) {
            KonyApplication.rz().Wcz(0, logTag, "HuaweiApiAvailability Class Not Available");
        }
        if(huaweiAvailable!=null){
            int status = (Integer) huaweiAvailable;
            KonyApplication.rz().Wcz(0, logTag, "isHuaweiMobileServicesAvailable(): (0 for SUCCESS) status = "+huaweiAvailable);
            flag = status == 0;
        }
        return flag;

    }





    /**
     * An id of 0 selects the one-shot request. Only the first location in the list is delivered.
     * Locations with an unknown id, or arriving when nothing is registered, are dropped silently.
     */
    private static void dispatchLocation(List<Location> locations, long id) {

        if (locations != null && locations.size() > 0) {
            Location location = locations.get(0);
            LocationOwner lw = null;
            if (id==0) {
                if (currentWatcher == null) {
                    return;
                }
                lw = currentWatcher;
            } else {
                if (watchers == null || watchers.size() <= 0)
                    return;
                lw = watchers.get(id);
                if (lw == null)
                    return;
            }
            lw.deliverLocation(location);

        }
    }

    static void setRequestCode(Integer i){
        requestCode=i;
    }
    static Integer getRequestCode(){
        return requestCode;
    }
    static String getLogTag(){
        return logTag;
    }

    @Override
    public boolean hasWatch(long id) {
        if (null == watchers) {
            return false;
        }
        return watchers.containsKey(id);
    }

    @Override
    public void handleLocationIntent(Intent intent, String action) {
        // Intents whose action does not match are ignored.
        if (Objects.equals(action, intent.getAction())) {
            LocationResult result = LocationResult.extractResult(intent);
            if (null != result) {
                List<Location> locations = result.getLocations();
                Set<String> categories = intent.getCategories();
                // The first category must be a numeric watch id, because Long.parseLong throws on
                // anything else. For example, category "42" routes to watch 42.
                dispatchLocation(locations, categories != null && categories.size() > 0 ? Long.parseLong(categories.toArray()[0].toString()) : 0);
            }
        }
    }

    /**
     * Uses the caller's id as the key. put replaces any owner already stored under that id, and
     * the replaced owner is not stopped here.
     */
    @Override
    public long watchPosition2(Object successCallback, Object errorCallback, LuaTable options, long watchId) {
        KonyApplication.rz().Wcz(0, logTag,
                "watchPosition(): options=" + options);
        LocationOwner lw = new LocationOwner(this, successCallback, errorCallback, options, false);
        if (watchers == null) {
            watchers = new Hashtable<Long, LocationOwner>();
        }
        watchers.put(watchId, lw);
        lw.setWatchId(watchId);
        lw.startUpdates();
        return watchId;
    }

    /**
     * Removes and stops the owner. An unknown id, or an empty table, changes nothing.
     */
    @Override
    public void clearWatch(long watchId) {
        if (watchers == null || watchers.isEmpty()) {
            return;
        }
        LocationOwner lw = watchers.remove(watchId);
        if (lw != null) {
            lw.stopUpdates();
        }
        return;
    }

    /**
     * This owner is not stored anywhere, so clearWatches and resumeWatches never touch it.
     */
    @Override
    public void getLastPosition(Object successCallback, Object errorCallback, LuaTable options) {
        LocationOwner lw = new LocationOwner(this, successCallback, errorCallback, options);
        lw.lastLocationOnly = true;
        lw.requestLastLocation();
    }

    @Override
    public void getCurrentPosition2(Object successCallback, Object errorCallback, LuaTable options) {
        KonyApplication.rz().Wcz(0, logTag,
                "getCurrentPosition(): options=" + options);
        if (currentWatcher != null) {
            currentWatcher.stopUpdates();
        }


        currentWatcher = new LocationOwner(this, successCallback, errorCallback, options, true);
        currentWatcher.startUpdates();
    }

    /**
     * With modeChange set, every owner is stopped, including background-mode ones. Without it,
     * background-mode owners keep running. Entries stay in the table so resumeWatches can restart
     * them.
     */
    @Override
    public void clearWatches(boolean modeChange) {
        // pause current Watch
        if ((currentWatcher != null) && (!currentWatcher.backgroundMode || modeChange)) {
            currentWatcher.stopUpdates();
        }
        // pause all watch positions
        if ((watchers != null) && (watchers.size() > 0)) {
            LocationOwner locationWatcher = null;
            for (Iterator<LocationOwner> i = watchers.values().iterator(); i.hasNext();) {
                locationWatcher = (LocationOwner) i.next();
                if (locationWatcher.backgroundMode && !modeChange) {
                    continue;
                }
                else {
                    locationWatcher.stopUpdates();
                }
            }
        }
    }

    /**
     * Restarts only foreground owners. Background-mode owners are left alone, matching
     * clearWatches(false), which does not stop them.
     */
    @Override
    public void resumeWatches() {
        // resume current Watch
        if (currentWatcher != null && !currentWatcher.backgroundMode) {
            currentWatcher.startUpdates();
        }
        // resume all watch positions
        if ((watchers != null) && (watchers.size() > 0)) {
            LocationOwner locationWatcher = null;
            for (Iterator<LocationOwner> i = watchers.values().iterator(); i.hasNext();) {
                locationWatcher = (LocationOwner) i.next();
                if (!locationWatcher.backgroundMode) {
                    locationWatcher.startUpdates();
                }
            }
        }

    }


}
