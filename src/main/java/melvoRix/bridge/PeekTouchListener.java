/*
 * Peek-touch listener for an AR fragment that forwards a touch to the fragment's scene view only
 * when the hit test found no node.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

import com.google.ar.sceneform.HitTestResult;
import com.google.ar.sceneform.Scene;

class PeekTouchListener implements Scene.OnPeekTouchListener {
    final ArAnchorFragment owner;

    PeekTouchListener(ArAnchorFragment fragment) {
        this.owner = fragment;
    }

    public void onPeekTouch(HitTestResult hitTestResult, MotionEvent motionEvent) {
        // A touch that hit a node is not forwarded here.
        if (hitTestResult.getNode() == null) {
            ArAnchorFragment.getSceneView(this.owner).forwardTouchEvent(motionEvent);
        }
    }
}
