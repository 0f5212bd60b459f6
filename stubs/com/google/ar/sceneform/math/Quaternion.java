// Stand-in for Sceneform's Quaternion: a rotation as a unit quaternion (x, y, z, w).
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w;

    public Quaternion() {
        this.w = 1.0f;
    }

    /** The rotation of {@code degrees} around {@code axis}. */
    public static Quaternion axisAngle(Vector3 axis, float degrees) {
        Quaternion dest = new Quaternion();
        double halfAngle = Math.toRadians(degrees) / 2.0;
        double sin = Math.sin(halfAngle);
        dest.x = (float) (axis.x * sin);
        dest.y = (float) (axis.y * sin);
        dest.z = (float) (axis.z * sin);
        dest.w = (float) Math.cos(halfAngle);
        dest.normalize();
        return dest;
    }

    private void normalize() {
        double length = Math.sqrt(x * x + y * y + z * z + w * w);
        if (length != 0.0 && length != 1.0) {
            x = (float) (x / length);
            y = (float) (y / length);
            z = (float) (z / length);
            w = (float) (w / length);
        }
    }
}
