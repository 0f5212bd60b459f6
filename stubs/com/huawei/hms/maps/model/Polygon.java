// Stand-in for HMS com.huawei.hms.maps.model.Polygon: a polygon that HuaweiMap.addPolygon made;
// nothing is drawn, so removal changes nothing.
package com.huawei.hms.maps.model;

public class Polygon {
    public Polygon(PolygonOptions options) {
    }

    public void remove() {
    }
}
