/*
 * A LinearLayout that acts as the control for a calendar field. It forwards styling and release
 * calls to the host, and passes its layout, draw and touch events to the host's handlers. It also
 * keeps a scale percentage that resizes the host's padding, and reset() applies that percentage
 * again.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class CalendarLayout extends LinearLayout implements ControlHandler {
   /**
    * Reported by isEnabled2() and changed only through setVisible(); it starts as false.
    */
   private boolean touchIntercepting = false;
   private int scalePercent;
   final CalendarField host;

   public CalendarLayout(CalendarField host, Context context) {
      super(context);
      this.host = host;
   }

   @Override
   public boolean isEnabled2() {
      return this.touchIntercepting;
   }

   @Override
   public void setCallback(SkinStyle style) {
      this.host.setCallback(style);
   }

   @Override
   public void setMode(int percent) {
      this.scalePercent = percent;
      // When the host reports no padding, the percentage is still stored but no padding is set.
      if (CalendarField.getPadding(this.host) != null) {
         int left = CalendarField.getPadding(this.host).left;
         int top = CalendarField.getPadding(this.host).top;
         int right = CalendarField.getPadding(this.host).right;
         int bottom = CalendarField.getPadding(this.host).bottom;
         // Padding is scaled by the given percentage
         left = left * percent / 100;
         top = top * percent / 100;
         right = right * percent / 100;
         bottom = bottom * percent / 100;
         this.host.setPadding(left, top, right, bottom);
      }

   }

   @Override
   public void releaseResources() {
      this.host.releaseResources();
   }

   @Override
   public void reset() {
      // Applies the stored percentage again to whatever CalendarField.getPadding returns at this
      // moment.
      this.setMode(this.scalePercent);
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      // After each draw pass, the touch handler, if there is one, is told that the content has
      // been laid out.
      if (this.host.touchHandler != null) {
         this.host.touchHandler.markLaidOut();
      }

   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // While KonyUtils.isEnabled() is true, every touch is intercepted here and the owner
      // listener is not called.
      if (KonyUtils.isEnabled()) {
         return true;
      } else {
         if (this.host.ownerListener != null) {
            this.host.ownerListener.onTouch(event);
         }

         return super.onInterceptTouchEvent(event);
      }
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if (this.host.touchHandler != null) {
         // Gives the touch handler this layout's bounds after the normal child layout has
         // finished.
         this.host.touchHandler.layoutContent(left, top, right, bottom);
      }

   }

   @Override
   public void setOnClick(SkinStyle style) {
      this.host.setOnClick(style);
   }

   @Override
   public String getLabel() {
      return "KonyCalendar";
   }

   @Override
   public void setVisible(boolean intercepting) {
      this.touchIntercepting = intercepting;
   }
}
