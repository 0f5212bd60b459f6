// Stand-in for Google Maps' Polygon: a polygon's state on a map that is not drawn here.
package com.google.android.gms.maps.model;

public final class Polygon {
    private final PolygonOptions options;
    private boolean removed;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public void remove() {
        removed = true;
    }
}
