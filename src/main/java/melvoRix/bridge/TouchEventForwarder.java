/*
 * Adapts TouchListener to a LuaWidget by passing each touch event to the widget's handleDragEvent.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

import com.solvavo.api.ui.LuaWidget;

class TouchEventForwarder implements TouchListener {
   final LuaWidget view;

   TouchEventForwarder(LuaWidget tv) {
      this.view = tv;
   }

   @Override
   public void onTouch(MotionEvent event) {
      view.handleDragEvent(event);
   }
}
