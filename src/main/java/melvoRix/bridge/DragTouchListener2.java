/*
 * Forwards every touch to the drag handler, returning false so the event stays unconsumed and the
 * view's normal handling continues.
 */
package melvoRix.bridge;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener2 implements View.OnTouchListener {

    final SegmentCollectionView dragHandler;

    DragTouchListener2(SegmentCollectionView dragHandler) {
        this.dragHandler = dragHandler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        dragHandler.handleDragEvent(event);
        return false;
    }
}
