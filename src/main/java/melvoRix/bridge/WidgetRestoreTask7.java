/*
 * When run, calls the controller's onRestore with the inner widget and null, but only if the
 * widget's Fz still equals LuaWidget.KONY_WIDGET_RESTORE at that moment.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetRestoreTask7 implements Runnable {
    final UserWidget widget;

    WidgetRestoreTask7(UserWidget UserWidget) {
        this.widget = UserWidget;
    }

    @Override
    public void run() {
        if (((LuaWidget) this.widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            ((WidgetController) ((LuaWidget) this.widget).Kz).onRestore(this.widget.innerWidget, null);
        }
    }
}
