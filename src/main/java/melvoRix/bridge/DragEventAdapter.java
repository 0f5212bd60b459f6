/*
 * Adapts TouchListener to a LuaWidget by handing each MotionEvent it receives, unchanged, to the
 * owner's handleDragEvent.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

import com.solvavo.api.ui.LuaWidget;

class DragEventAdapter implements TouchListener {
    final LuaWidget owner;

    DragEventAdapter(LuaWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(MotionEvent event) {
        this.owner.handleDragEvent(event);
    }
}
