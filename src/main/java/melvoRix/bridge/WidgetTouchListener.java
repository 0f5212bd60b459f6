/*
 * Decides for each touch whether a widget's view consumes the event, based on two KonyUtils states
 * and the widget's drag settings. It also forwards touches to the widget's drag handling in the
 * remaining cases.
 */
package melvoRix.bridge;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solvavo.api.ui.LuaWidget;

public class WidgetTouchListener implements View.OnTouchListener {

    final LuaWidget widget;

    public WidgetTouchListener(LuaWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        // While enabled, every event is consumed, but only ACTION_DOWN sends the widget event, so
        // each press is reported once, at its start.
        if(KonyUtils.isEnabled()){
            //We will send press event in ACTION_DOWN that is when user started pressing
            if(event.getAction()==MotionEvent.ACTION_DOWN) {
                widget.sendEvent();
            }
            return true;
        }
        else if(KonyUtils.isRunning() && !widget.hasDragEvents()) {
            // Returning false leaves the event to the view's own touch handling; this path applies
            // while running, when the widget has no drag events.
            return false;
        }

        if(widget.isImageViewOverlayWidget) {
            // Overlay widgets skip ACTION_CANCEL for drag handling and never consume the event.
            if (event.getAction() != MotionEvent.ACTION_CANCEL)
                widget.handleDragEvent(event);
            return false;
        }else {
            widget.handleDragEvent(event);
            // The event is consumed only when the view is neither clickable nor an EditText, which
            // leaves clicks and text input to the view.
            boolean ret = !v.isClickable() && !(v instanceof EditText);
            return ret;
        }
    }

}
