/*
 * A Runnable that copies one entry onto a widget's JavaScript object. Its run method reads key
 * from table and sets that value under the same key on the widget's JS object.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

class JsPropertySetter implements Runnable {
    final ContextHost owner;
    final LuaTable widget;
    final Object key;
    final LuaTable table;

    JsPropertySetter(ContextHost contextHost, LuaTable luaTable, Object obj, LuaTable luaTable2) {
        this.owner = contextHost;
        this.widget = luaTable;
        this.key = obj;
        this.table = luaTable2;
    }

    @Override
    public void run() {
        // The widget table must be a LuaWidget, or the cast throws.
        KonyJSVM.setProperty(((LuaWidget) this.widget).getJSObject(), this.key, this.table.getTable(this.key));
    }
}
