package melvoRix.bridge;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeView owner;

    SwipeGestureListener(SwipeView swipeView) {
        this.owner = swipeView;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        if (event1.getX() < event2.getX() && event2.getX() - event1.getX() > ((SwipeStyle) SwipeView.getStyle(owner)).threshold) {

            // Left to right swipe
            SwipeView.getStyle(owner).moveToPrevious();
        } else if (event1.getX() > event2.getX() && event1.getX() - event2.getX() > ((SwipeStyle) SwipeView.getStyle(owner)).threshold) {

            SwipeView.getStyle(owner).moveToNext();
        } else {
            owner.invalidate();
            return false;
        }
        return true;
    }
}
