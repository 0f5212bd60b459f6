// Stand-in for ARCore's Pose: a rigid transform, a translation followed by a rotation (quaternion x, y, z, w).
package com.google.ar.core;

public class Pose {
    private final float[] translation;
    private final float[] rotation;

    public Pose(float[] translation, float[] rotation) {
        this.translation = new float[] {translation[0], translation[1], translation[2]};
        this.rotation = new float[] {rotation[0], rotation[1], rotation[2], rotation[3]};
    }

    public static Pose makeTranslation(float tx, float ty, float tz) {
        return new Pose(new float[] {tx, ty, tz}, new float[] {0.0f, 0.0f, 0.0f, 1.0f});
    }

    public float tx() {
        return translation[0];
    }

    public float ty() {
        return translation[1];
    }

    public float tz() {
        return translation[2];
    }
}
