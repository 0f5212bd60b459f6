// Stand-in for Google Maps' BitmapDescriptor: names the image of a marker (a bitmap, a file
// path, a resource id or a default marker hue); nothing draws it here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final String path;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, String path, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.path = path;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
