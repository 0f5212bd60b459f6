// Stand-in for HMS com.huawei.hms.maps.model.BitmapDescriptor: an image for a marker, holding its
// source (a Bitmap, a file path, a resource id or a default-marker hue).
package com.huawei.hms.maps.model;

public class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
