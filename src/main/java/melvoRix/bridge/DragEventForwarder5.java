/*
 * Passes every touch event it receives straight to the host's drag handler, with no filtering.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

class DragEventForwarder5 implements TouchListener {
    final FlexWidget host;

    DragEventForwarder5(FlexWidget host) {
        this.host = host;
    }

    @Override
    public void onTouch(MotionEvent event) {
        host.handleDragEvent(event);
    }
}
