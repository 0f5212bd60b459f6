// Stand-in for Google Play services' GeofencingEvent: a geofence transition read from the
// broadcast Intent, whose extras are "errorCode" (int, -1 = none), "transition" (int), "location"
// (Location) and "geofenceIds" (String[]). Without a location it is an error.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    private final int errorCode;
    private final int transition;
    private final Location location;
    private final List<Geofence> geofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        errorCode = intent.getIntExtra("errorCode", -1);
        transition = intent.getIntExtra("transition", -1);
        location = intent.getParcelableExtra("location");
        String[] ids = intent.getStringArrayExtra("geofenceIds");
        if (ids != null) {
            for (String id : ids) {
                geofences.add(new CircularGeofence(id, Double.NaN, Double.NaN, 0, 0, transition));
            }
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return intent == null ? null : new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return errorCode != -1 || location == null;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
