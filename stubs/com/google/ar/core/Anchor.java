// Stand-in for ARCore's Anchor: a fixed pose in the world that ARCore keeps tracking until detached.
package com.google.ar.core;

public class Anchor {
    private final Pose pose;
    private TrackingState trackingState = TrackingState.TRACKING;

    Anchor(Pose pose) {
        this.pose = pose;
    }

    Pose getPose() {
        return pose;
    }

    public void detach() {
        trackingState = TrackingState.STOPPED;
    }
}
