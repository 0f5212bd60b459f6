// Stand-in for HMS com.huawei.hms.maps.model.VisibleRegion: the part of the map that the view shows.
package com.huawei.hms.maps.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
