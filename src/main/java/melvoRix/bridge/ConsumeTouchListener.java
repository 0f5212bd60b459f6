/*
 * Consumes every touch event it is given, and keeps a reference to the form layout that owns it.
 */
package melvoRix.bridge;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final FormLayout owner;

    ConsumeTouchListener(FormLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true marks each event as handled, so the view's own touch handling does not
        // run.
        return true;
    }
}
