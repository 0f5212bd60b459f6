/*
 * A runnable that passes a Lua table's list to the widget's handler for restore. It does so only
 * if, at run time, the widget's Fz field equals LuaWidget.KONY_WIDGET_RESTORE.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class WidgetRestoreTask3 implements Runnable {

    final WebActions widget;
    final LuaTable table;

    WidgetRestoreTask3(WebActions widget, LuaTable table) {
        this.widget = widget;
        this.table = table;
    }

    @Override
    public void run() {
        if (((LuaWidget) widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            WebActions.getHandler(widget).handleRestore(table.list);
        }
    }
}
