/*
 * Forwards each touch event it receives to the DragController given at construction through
 * handleDragEvent.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

class DragEventForwarder4 implements TouchListener { 
    final DragController controller;
    
    DragEventForwarder4(DragController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onTouch(MotionEvent motionEvent) {
        this.controller.handleDragEvent(motionEvent);
    }
}
