/*
 * Deferred label update: when run, applies the key and value captured at construction to the
 * target's handler, but only if the widget's Fz state still equals KONY_WIDGET_RESTORE.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetRestoreRunnable implements Runnable {
    final ImageWidget target;
    final String key;
    final int value;

    WidgetRestoreRunnable(ImageWidget target, String key, int value) {
        this.target = target;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        if (((LuaWidget) this.target).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            this.target.handler.setLabel(this.key, this.value);
        }

    }
}
