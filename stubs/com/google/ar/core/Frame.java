// Stand-in for ARCore's Frame: one camera frame of a session. With no camera there is nothing
// tracked in it, so a hit test meets no trackable.
package com.google.ar.core;

import java.util.ArrayList;
import java.util.List;

public class Frame {
    Frame() {
    }

    public List<HitResult> hitTest(float xPx, float yPx) {
        return new ArrayList<>();
    }
}
