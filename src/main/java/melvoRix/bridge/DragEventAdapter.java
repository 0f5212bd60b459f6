package melvoRix.bridge;

import android.view.MotionEvent;

class DragEventAdapter implements TouchListener {
    final DraggableWidget owner;

    DragEventAdapter(DraggableWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(MotionEvent event) {
        this.owner.handleDragEvent(event);
    }
}
