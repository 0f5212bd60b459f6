/*
 * Forwards each touch event on a view to a drag handler.
 */
package melvoRix.bridge;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {

    final RecyclerSegUI dragHandler;

    DragTouchListener(RecyclerSegUI handler) {
        this.dragHandler = handler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dragHandler.handleDragEvent(event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
