// Stand-in for ARCore's TrackingState: whether a trackable or the camera is being tracked.
package com.google.ar.core;

public enum TrackingState {
    TRACKING,
    PAUSED,
    STOPPED
}
