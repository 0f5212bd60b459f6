/*
 * Passes each touch event to the gesture detector of every entry in the widget's Wz list. On lift
 * or cancel it instead sets gestureState to 3 in zz and, when Tz is set, applies zz to the widget
 * through Tz.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

import com.solvavo.api.ui.LuaWidget;

public class WidgetTouchListener4 implements TouchListener {
    final LuaWidget widget;

    public WidgetTouchListener4(LuaWidget LuaWidget) {
        this.widget = LuaWidget;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // With an empty Wz list nothing is done, not even the gestureState update.
        int size = this.widget.Wz.size();
        for (int i = 0; i < size; i++) {
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; this branch runs once per Wz entry,
            // so three entries apply the gestureState update three times.
            if (motionEvent.getAction() != 1 && motionEvent.getAction() != 3) {
                // On ACTION_DOWN (0), LuaWidget.prevWidget is first replaced with the result of
                // jv, but only when it is already set.
                if (motionEvent.getAction() == 0 && LuaWidget.prevWidget != null) {
                    LuaWidget.prevWidget = LuaWidget.jv(this.widget, LuaWidget.prevWidget);
                }
                this.widget.Wz.elementAt(i).detector.onTouchEvent(motionEvent);
            } else if (this.widget.zz != null) {
                this.widget.zz.setTable("gestureState", 3);
                if (this.widget.Tz != null) {
                    this.widget.Tz.applyToWidget(this.widget, this.widget.zz);
                }
            }
        }
    }
}
