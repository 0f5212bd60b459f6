/*
 * ViewPager that, while KonyUtils.isEnabled is true, consumes move events in both the intercept
 * and touch paths, which stops swipe paging. All other events go to the normal ViewPager handling.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

class SwipeBlockingViewPager extends ViewPager {
   final LayoutHostB owner;

   SwipeBlockingViewPager(LayoutHostB owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // Action 2 is MotionEvent.ACTION_MOVE; returning true here takes moves away from the child
      // views.
      return event.getAction() == 2 && KonyUtils.isEnabled() ? true : super.onInterceptTouchEvent(event);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Consuming moves here as well keeps the pager from dragging pages.
      return event.getAction() == 2 && KonyUtils.isEnabled() ? true : super.onTouchEvent(event);
   }
}
