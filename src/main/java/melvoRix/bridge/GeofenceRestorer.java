/*
 * Reads a Hashtable saved under "geoFenceRequestIds" through CacheFileStore, turns each stored
 * MeasurementRecord into a Geofence using the owner's buildGeofence, and passes the collected list
 * to owner.submitGeofences in a single call. If the read gives null, a non-Hashtable or an empty
 * table, nothing is built or submitted.
 */
package melvoRix.bridge;

import com.google.android.gms.location.Geofence;
import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Rebuilds previously stored geofences from the saved request ids and
 * submits them again.
 */
class GeofenceRestorer implements Runnable {

    /** Owning helper that exposes the fence-building and submission operations. */
    final GeofenceCallback owner;

    GeofenceRestorer(GeofenceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // readFile may return any object; the instanceof check below rejects null and every
        // non-Hashtable result.
        Object loadedObject = new CacheFileStore(KonyMain.getAppContext()).readFile("geoFenceRequestIds");
        if (loadedObject instanceof Hashtable) {
            Hashtable ids = (Hashtable) loadedObject;
            if (ids.size() > 0) {
                Enumeration enu = ids.keys();
                ArrayList<Geofence> geofenceIdObjectList = new ArrayList<>();
                while (enu.hasMoreElements()) {
                    String key = (String) enu.nextElement();
                    // Keys are cast to String and values to MeasurementRecord without checks, so
                    // one mismatched entry throws ClassCastException and ends the run before
                    // anything is submitted.
                    MeasurementRecord value = (MeasurementRecord) ids.get(key);
                    // The record's text, min value, max value and scale go to buildGeofence as
                    // positional arguments in that order.
                    Geofence geofence = owner.buildGeofence(value.getText(), value.getMinValue(), value.getMaxValue(), value.getScale());
                    geofenceIdObjectList.add(geofence);
                }
                if (geofenceIdObjectList.size() > 0) {
                    owner.submitGeofences(geofenceIdObjectList);
                }
            }
        }
    }
}
