// Stand-in for ARCore's Plane: a detected flat surface and which way it faces.
package com.google.ar.core;

public class Plane implements Trackable {
    public enum Type {
        HORIZONTAL_UPWARD_FACING,
        HORIZONTAL_DOWNWARD_FACING,
        VERTICAL
    }

    private final Type type;

    Plane(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
