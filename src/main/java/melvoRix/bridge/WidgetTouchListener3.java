/*
 * Touch listener for a flex widget that reports touch start and end, passes non-down events to
 * drag handling, and feeds each event to all tap and pinch detectors registered on the widget. It
 * then returns false, so the view's own handling still runs. Only when KonyUtils.isEnabled() is
 * true does it consume events.
 */
package melvoRix.bridge;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.solvavo.api.ui.LuaWidget;

class WidgetTouchListener3 implements View.OnTouchListener {
    final FlexWidget widget;
    final int viewId;
    final int tag;

    WidgetTouchListener3(FlexWidget widget, int viewId, int tag) {
        this.widget = widget;
        this.viewId = viewId;
        this.tag = tag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In this mode every event is consumed, only ACTION_DOWN (0) sends an event, and no
        // detector sees it.
        if (KonyUtils.isEnabled()) {
            if (event.getAction() == 0) {
                this.widget.sendEvent();
            }
            return true;
        }
        // Returns before any reporting when shouldHandleTouch rejects this widget, view id and
        // tag.
        if (!FlexWidget.shouldHandleTouch(this.widget, viewId, tag)) {
            return false;
        }
        // getAction is compared without masking, so a second finger's pointer-down also takes this
        // branch.
        if (event.getAction() != 0) {
            this.widget.handleDragEvent(event);
        }
        // Start is reported on ACTION_DOWN only when Rz is non-null, and end on ACTION_UP (1) only
        // when Jz is non-null.
        if (((LuaWidget) this.widget).Rz != null && event.getAction() == 0) {
            this.widget.reportUIEvent("Touch", "onTouchStart");
        } else if (((LuaWidget) this.widget).Jz != null && event.getAction() == 1) {
            this.widget.reportUIEvent("Touch", "onTouchEnd");
        }
        // Both registries are two-level SparseArrays; every inner value receives the event in
        // index order.
        int tapCount = ((GestureWidget) this.widget).tapDetectors.size();
        int pinchCount = ((GestureWidget) this.widget).scaleHandlers.size();
        int i = 0;
        while (i < tapCount) {
            SparseArray binders = (SparseArray) ((GestureWidget) this.widget).tapDetectors.valueAt(i);
            int j = 0;
            while (j < binders.size()) {
                GestureBinder binder = (GestureBinder) binders.valueAt(j);
                binder.detector.onTouchEvent(event);
                j++;
            }
            i++;
        }
        int i2 = 0;
        while (i2 < pinchCount) {
            SparseArray handlers = (SparseArray) ((GestureWidget) this.widget).scaleHandlers.valueAt(i2);
            int j2 = 0;
            while (j2 < handlers.size()) {
                ScaleGestureHandler handler = (ScaleGestureHandler) handlers.valueAt(j2);
                handler.detector.onTouchEvent(event);
                j2++;
            }
            i2++;
        }
        return false;
    }
}
