/*
 * Passes every touch event it receives to the JS bridge's drag handler, unchanged.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

class DragEventForwarder2 implements TouchListener {
    final JsBridge2 bridge;

    DragEventForwarder2(JsBridge2 jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public void onTouch(MotionEvent event) {
        this.bridge.handleDragEvent(event);
    }
}
