// Stand-in for Sceneform's Scene: the root of the scene graph shown by a scene view.
package com.google.ar.sceneform;

import android.view.MotionEvent;

public class Scene extends NodeParent {
    /** Gets every touch on the scene before the nodes do. */
    public interface OnPeekTouchListener {
        void onPeekTouch(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    Scene() {
    }
}
