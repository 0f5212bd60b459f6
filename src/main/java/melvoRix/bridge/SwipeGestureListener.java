/*
 * Turns horizontal flings on a CalendarDayView into month changes, using the style's touchSlop as
 * the minimum distance.
 */
package melvoRix.bridge;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CalendarDayView owner;

    SwipeGestureListener(CalendarDayView swipeView) {
        this.owner = swipeView;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        // Only x distance counts. A fling from x = 100 to x = 180 with touchSlop 40 covers 80 px
        // to the right and goes back a month; the same fling leftward goes forward.
        if (event1.getX() < event2.getX() && event2.getX() - event1.getX() > CalendarDayView.getStyle(owner).touchSlop) {

            // Left to right swipe
            CalendarDayView.getStyle(owner).previousMonth();
        } else if (event1.getX() > event2.getX() && event1.getX() - event2.getX() > CalendarDayView.getStyle(owner).touchSlop) {

            CalendarDayView.getStyle(owner).nextMonth();
        } else {
            // Flings no longer than touchSlop only redraw the view and return false, so the
            // gesture is not consumed.
            owner.invalidate();
            return false;
        }
        return true;
    }
}
