/*
 * Restores the widget's state only if its Fz field still equals KONY_WIDGET_RESTORE when the task
 * runs; the widget must be a LuaWidget.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetRestoreTask5 implements Runnable {
    final FlexWidget widget;
    final Object data;
    final int mode;

    WidgetRestoreTask5(FlexWidget widget, Object data, int mode) {
        this.widget = widget;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (((LuaWidget) this.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            FlexWidget.restoreState(this.widget, this.data, this.mode);
        }

    }
}
