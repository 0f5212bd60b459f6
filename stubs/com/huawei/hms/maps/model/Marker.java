// Stand-in for HMS com.huawei.hms.maps.model.Marker: a marker that HuaweiMap.addMarker made. It
// keeps what is read back (position, visibility, tag); nothing is drawn, so icon, anchor, z-index,
// info window and removal change nothing.
package com.huawei.hms.maps.model;

public class Marker {
    private LatLng position;
    private boolean visible = true;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setMarkerAnchor(float u, float v) {
    }

    public void setZIndex(float zIndex) {
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    public void remove() {
    }
}
