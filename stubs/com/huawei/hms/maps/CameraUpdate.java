// Stand-in for HMS com.huawei.hms.maps.CameraUpdate: a change of the camera, applied at once by
// HuaweiMap. A bounds update centres the camera on the bounds and keeps the zoom level.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    static CameraUpdate centerOf(LatLngBounds bounds) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lng = (west + (west <= east ? east : east + 360)) / 2;
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2, lng > 180 ? lng - 360 : lng);
        return new CameraUpdate(null, center, Float.NaN);
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom,
                current.tilt, current.bearing);
    }
}
