package melvoRix.bridge;

import android.view.MotionEvent;

class TouchEventForwarder implements TouchListener {
   final DraggableWidget view;

   TouchEventForwarder(DraggableWidget tv) {
      this.view = tv;
   }

   @Override
   public void onTouch(MotionEvent event) {
      view.handleDragEvent(event);
   }
}
