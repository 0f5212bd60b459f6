/*
 * Requests a new layout of the widget's view, but only when the widget's Fz field equals
 * KONY_WIDGET_RESTORE; otherwise it does nothing.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

public class RestoreLayoutRunnable implements Runnable {

    final LuaWidget widget;

    public RestoreLayoutRunnable(LuaWidget luaWidget) {
        widget = luaWidget;
    }

    @Override
    public void run() {
        if (widget.Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            widget.getWidget().requestLayout();
        }
    }
}
