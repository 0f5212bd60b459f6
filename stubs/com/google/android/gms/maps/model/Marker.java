// Stand-in for Google Maps' Marker: a marker's state on a map that is not drawn here.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float zIndex;
    private boolean visible = true;
    private boolean infoWindowShown;
    private boolean removed;
    private Object tag;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setZIndex(float value) {
        zIndex = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
        if (!value) {
            infoWindowShown = false;
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object value) {
        tag = value;
    }

    public void setIcon(BitmapDescriptor value) {
        icon = value;
    }

    public void showInfoWindow() {
        infoWindowShown = visible && !removed;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
    }
}
