// Stand-in for HMS com.huawei.hms.maps.model.Circle: a circle that HuaweiMap.addCircle made;
// nothing is drawn, so removal changes nothing.
package com.huawei.hms.maps.model;

public class Circle {
    public Circle(CircleOptions options) {
    }

    public void remove() {
    }
}
