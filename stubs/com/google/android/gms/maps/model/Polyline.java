// Stand-in for Google Maps' Polyline: a polyline's state on a map that is not drawn here.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final PolylineOptions options;
    private float zIndex;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public void setZIndex(float value) {
        zIndex = value;
    }

    public void remove() {
        removed = true;
    }
}
