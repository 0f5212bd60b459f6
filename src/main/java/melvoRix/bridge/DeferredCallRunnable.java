/*
 * Runnable that passes its key and value to the GestureWidget's applyWidgetParams, but only if the
 * widget, viewed as a LuaWidget, is in the KONY_WIDGET_RESTORE state when the task runs.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class DeferredCallRunnable implements Runnable {
    final GestureWidget widget;
    final Object key;
    final Object value;

    DeferredCallRunnable(GestureWidget gestureWidget, Object keyArg, Object valueArg) {
        this.widget = gestureWidget;
        this.key = keyArg;
        this.value = valueArg;
    }

    @Override
    public void run() {
        if (((LuaWidget) this.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            this.widget.applyWidgetParams(this.key, this.value);
        }
    }
}
