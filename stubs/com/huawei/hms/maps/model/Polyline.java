// Stand-in for HMS com.huawei.hms.maps.model.Polyline: a line that HuaweiMap.addPolyline made;
// nothing is drawn, so z-index and removal change nothing.
package com.huawei.hms.maps.model;

public class Polyline {
    public Polyline(PolylineOptions options) {
    }

    public void setZIndex(float zIndex) {
    }

    public void remove() {
    }
}
