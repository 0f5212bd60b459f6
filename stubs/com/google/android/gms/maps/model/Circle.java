// Stand-in for Google Maps' Circle: a circle's state on a map that is not drawn here.
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;
    private boolean removed;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public void remove() {
        removed = true;
    }
}
