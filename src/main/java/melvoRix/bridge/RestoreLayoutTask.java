/*
 * Requests a new layout on the widget's Jz only if its Fz equals KONY_WIDGET_RESTORE when the task
 * runs.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class RestoreLayoutTask implements Runnable {

    final FlexWidget widget;

    RestoreLayoutTask(FlexWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        if (((LuaWidget) this.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            this.widget.Jz.requestLayout();
        }
    }
}
