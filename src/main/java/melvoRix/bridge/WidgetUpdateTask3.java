/*
 * Runnable that forwards a captured widget, data, position and extra value to
 * WidgetController.applyUpdate when run, so the update can be posted to run later with the values
 * fixed at construction.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetUpdateTask3 implements Runnable {
    final WidgetController updater;
    final LuaWidget        widget;
    final Object          data;
    final int             position;
    final Object          extra;

    WidgetUpdateTask3(WidgetController updaterTask, LuaWidget widget, Object data, int position, Object extra) {
        this.updater = updaterTask;
        this.widget = widget;
        this.data = data;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public void run() {
        this.updater.applyUpdate(this.widget, this.data, this.position, this.extra);
    }
}
