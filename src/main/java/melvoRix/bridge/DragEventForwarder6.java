/*
 * Adapts touch input to dragging: each MotionEvent given to onTouch is handed unchanged to the
 * stored handler's handleDragEvent.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

class DragEventForwarder6 implements TouchListener {
    @Override
    public void onTouch(MotionEvent event) {
        this.target.handleDragEvent(event);
    }

    DragEventForwarder6(DragHandler handler) {
        this.target = handler;
    }

    final DragHandler target;
}
