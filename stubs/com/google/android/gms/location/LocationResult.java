// Stand-in for Google Play services' LocationResult: the locations of one update, oldest first;
// an Intent carries them in its "locations" extra (a Location list).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(new ArrayList<>(locations));
    }

    public static LocationResult extractResult(Intent intent) {
        List<Location> list = intent == null ? null : intent.<Location>getParcelableArrayListExtra("locations");
        return list == null ? null : new LocationResult(list);
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
