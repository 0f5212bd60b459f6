/*
 * Hands each touch event straight to the handler's handleDragEvent, with no filtering of its own.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

class DragEventForwarder3 implements TouchListener {
  final ActionContext handler;
  
  DragEventForwarder3(ActionContext handler) {
    this.handler = handler;
  }
  
  @Override
  public void onTouch(MotionEvent event) {
    this.handler.handleDragEvent(event);
  }
}
