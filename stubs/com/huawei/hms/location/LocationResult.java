// Stand-in for HMS com.huawei.hms.location.LocationResult: the locations of one update, oldest
// first, read from an Intent's "locations" extra (a Location list).
package com.huawei.hms.location;

import android.content.Intent;
import android.location.Location;

import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult extractResult(Intent intent) {
        List<Location> list = intent == null ? null : intent.<Location>getParcelableArrayListExtra("locations");
        return list == null ? null : new LocationResult(list);
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
