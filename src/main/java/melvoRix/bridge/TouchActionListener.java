/*
 * Binds touch handling to one tab index of a TabHostHolder. While KonyUtils reports enabled, any
 * touch clears the selection and is consumed. Otherwise a finger lift (action 1, ACTION_UP)
 * selects this tab, and the event is left unconsumed so normal view handling continues.
 */
package melvoRix.bridge;

import android.view.MotionEvent;
import android.view.View;

class TouchActionListener implements View.OnTouchListener {
    int actionCode;
    final TabHostHolder owner;

    public TouchActionListener(TabHostHolder tabHostHolder, int i) {
        this.owner = tabHostHolder;
        this.actionCode = i;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (KonyUtils.isEnabled()) {
            this.owner.clearSelection();
            return true;
        }
        if (motionEvent.getAction() != 1) {
            return false;
        }
        this.owner.setSelectedIndex(this.actionCode);
        return false;
    }
}
