// Stand-in for ARCore's AugmentedImage: a detected reference image, its center pose and its estimated
// size in meters along the image's X and Z axes.
package com.google.ar.core;

public class AugmentedImage implements Trackable {
    private final Pose centerPose;
    private final float extentX;
    private final float extentZ;

    AugmentedImage(Pose centerPose, float extentX, float extentZ) {
        this.centerPose = centerPose;
        this.extentX = extentX;
        this.extentZ = extentZ;
    }

    public Pose getCenterPose() {
        return centerPose;
    }

    public float getExtentX() {
        return extentX;
    }

    public float getExtentZ() {
        return extentZ;
    }

    public Anchor createAnchor(Pose pose) {
        return new Anchor(pose);
    }
}
