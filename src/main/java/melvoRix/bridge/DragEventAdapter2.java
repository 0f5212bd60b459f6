/*
 * Forwards every touch event it receives, unchanged and unfiltered, to the drag handling of one
 * SegmentCollectionView.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

class DragEventAdapter2 implements TouchListener {

    final SegmentCollectionView dragHandler;

    DragEventAdapter2(SegmentCollectionView dragHandler) {
        this.dragHandler = dragHandler;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        this.dragHandler.handleDragEvent(motionEvent);
    }
}
