// Stand-in for HMS com.huawei.hms.location.GeofenceRequest: the geofences to add and the
// conversions reported right after adding.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofenceRequest {
    final List<Geofence> geofences;
    final int initConversions;

    GeofenceRequest(List<Geofence> geofences, int initConversions) {
        this.geofences = geofences;
        this.initConversions = initConversions;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();
        private int initConversions;

        public Builder setInitConversions(int initConversions) {
            this.initConversions = initConversions;
            return this;
        }

        public Builder createGeofenceList(List<Geofence> list) {
            geofences.addAll(list);
            return this;
        }

        public GeofenceRequest build() {
            if (geofences.isEmpty()) {
                throw new IllegalArgumentException("no geofences");
            }
            return new GeofenceRequest(new ArrayList<>(geofences), initConversions);
        }
    }
}
