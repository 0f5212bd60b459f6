// Stand-in for HMS com.huawei.hms.location.GeofenceData: a geofence conversion read from the
// broadcast Intent, whose extras are "errorCode" (int, 0 = none), "conversion" (int), "location"
// (Location) and "geofenceIds" (String[]). Without a location it is a failure.
package com.huawei.hms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofenceData {
    private final int errorCode;
    private final int conversion;
    private final Location location;
    private final List<Geofence> geofences = new ArrayList<>();

    private GeofenceData(Intent intent) {
        errorCode = intent.getIntExtra("errorCode", 0);
        conversion = intent.getIntExtra("conversion", 0);
        location = intent.getParcelableExtra("location");
        String[] ids = intent.getStringArrayExtra("geofenceIds");
        if (ids != null) {
            for (String id : ids) {
                geofences.add(new Geofence(id, Double.NaN, Double.NaN, 0, 0, conversion));
            }
        }
    }

    public static GeofenceData getDataFromIntent(Intent intent) {
        return intent == null ? null : new GeofenceData(intent);
    }

    public boolean isFailure() {
        return errorCode != 0 || location == null;
    }

    public int getConversion() {
        return conversion;
    }

    public Location getConvertingLocation() {
        return location;
    }

    public List<Geofence> getConvertingGeofenceList() {
        return geofences;
    }
}
