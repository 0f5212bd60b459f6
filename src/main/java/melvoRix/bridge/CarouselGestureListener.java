/*
 * Turns touch gestures on a CarouselView into item selection, fling scrolling and listener
 * callbacks. onDown hit-tests the touch point with findChildIndex and keeps the index in
 * pressedIndex. onSingleTapConfirmed later reads that index to scroll to the item, or to recolour
 * the child at position 2 when no item was hit, and then reports the selected adapter item to the
 * listener. onFling starts a vertical Scroller fling and posts message 1729 to the carousel's
 * scroll handler.
 */
package melvoRix.bridge;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

class CarouselGestureListener extends GestureDetector.SimpleOnGestureListener {
   private Rect hitRect;
   public static final int NO_POSITION = -1;
   private int pressedIndex;
   private View cachedChild;
   final CarouselView carousel;

   CarouselGestureListener(CarouselView carousel) {
      this.carousel = carousel;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      // The index must be recorded here because onSingleTapConfirmed runs later and does no
      // hit-testing of its own.
      this.pressedIndex = this.findChildIndex((int)event.getX(), (int)event.getY());
      return true;
   }

   @Override
   public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      // A fling starts only when the scroll gesture is active, no animation is running and
      // isScrollGesture reports false, so two animations never overlap.
      if(CarouselView.isScrollGestureActive(this.carousel) && !CarouselView.isAnimating(this.carousel) && !CarouselView.isScrollGesture(this.carousel)) {
         CarouselView.setAnimating(this.carousel, true);
         Scroller scroller = CarouselView.getScroller(this.carousel);
         double velocity = velocityY;
         // Only the Y axis moves: the fling starts at 0,0 with X locked to 0 and Y unbounded, at
         // three quarters of the touch speed, so a velocityY of 2000 gives 1500.
         scroller.fling(0, 0, 0, (int)(velocity * 0.75), 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
         CarouselView.getScrollHandler(this.carousel).sendEmptyMessage(1729);
         return true;
      }
      return false;
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent event) {
      int pressed = this.pressedIndex;
      // A negative value is the -1 that findChildIndex returns when no visible child contains the
      // touch point.
      if(pressed >= 0) {
         this.carousel.scrollToIndex(pressed);
      } else if(CarouselView.getSelectedTextColor(this.carousel) != -1) {
         ((TextView)this.carousel.getChildAt(2)).setTextColor(CarouselView.getSelectedTextColor(this.carousel));
      }

      // The listener is called only when a child was hit and the selected index is at most the
      // item height minus 5.
      if(CarouselView.getListener(this.carousel) != null && CarouselView.getSelectedIndex(this.carousel) <= CarouselView.getItemHeight(this.carousel) - 5 && this.pressedIndex != -1) {
         CarouselListener listener = CarouselView.getListener(this.carousel);
         listener.onResult(this.carousel, CarouselView.getAdapterRef(this.carousel).getItem(CarouselView.getSelectedIndex(this.carousel)));
      }

      return true;
   }

   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      // This runs before the tap is confirmed and switches the carousel's click handling off.
      CarouselView.setClickEnabled(this.carousel, false);
      return true;
   }

   /**
    * Walks the children from last to first so that the child drawn on top wins, reusing one lazily
    * created Rect for every hit test. In mode 1985 the result is shifted back by 2, so with
    * firstIndex 10 and child 3 it returns 11, and 13 in any other mode.
    */
   public int findChildIndex(int x, int y) {
      Rect rect = this.hitRect;
      if(rect == null) {
         rect = new Rect();
         this.hitRect = rect;
      }

      for(int index = this.carousel.getChildCount() - 1; index >= 0; --index) {
         View child = this.carousel.getChildAt(index);
         if(child.getVisibility() == 0) {
            child.getHitRect(rect);
            if(rect.contains(x, y)) {
               return CarouselView.getMode(this.carousel) == 1985 ? CarouselView.getFirstIndex(this.carousel) + index - 2 : CarouselView.getFirstIndex(this.carousel) + index;
            }
         }
      }

      return -1;
   }
}
