/*
 * Groups an owning ContextHost with a GestureWidget and two Lua tables. Only owner is final; the
 * other three fields can be replaced after construction.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

public class WidgetRecord {
    final ContextHost owner;
    GestureWidget widget;
    LuaTable props;
    LuaTable handlers;

    WidgetRecord(ContextHost contextHost, GestureWidget gestureWidget, LuaTable luaTable, LuaTable luaTable2) {
        this.owner = contextHost;
        this.widget = gestureWidget;
        this.props = luaTable;
        this.handlers = luaTable2;
    }
}
