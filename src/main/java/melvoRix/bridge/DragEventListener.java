/*
 * Adapts touch callbacks to a WidgetController by handing each MotionEvent to its drag handler
 * unchanged.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

class DragEventListener implements TouchListener {

    final WidgetController controller;

    DragEventListener(WidgetController controller) {
        this.controller = controller;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        controller.handleDragEvent(motionEvent);
    }
}
