// Stand-in for Google Maps' PolygonOptions: the outline, holes and style of a polygon to add.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    final List<List<LatLng>> holes = new ArrayList<>();
    int fillColor;
    int strokeColor;
    float strokeWidth;
    float zIndex;

    public PolygonOptions addAll(Iterable<LatLng> values) {
        for (LatLng p : values) {
            points.add(p);
        }
        return this;
    }

    public PolygonOptions addHole(Iterable<LatLng> values) {
        List<LatLng> hole = new ArrayList<>();
        for (LatLng p : values) {
            hole.add(p);
        }
        holes.add(hole);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public PolygonOptions zIndex(float value) {
        zIndex = value;
        return this;
    }
}
