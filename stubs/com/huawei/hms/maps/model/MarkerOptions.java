// Stand-in for HMS com.huawei.hms.maps.model.MarkerOptions: the settings of a marker to add.
package com.huawei.hms.maps.model;

public class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
