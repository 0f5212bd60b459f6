/*
 * Record of one listener registration against a JsBridge2 host. It holds a name or a GestureWidget
 * handler, option and table LuaTables, and a Vector of WidgetRecord entries. Each constructor
 * fills a different subset of these fields and leaves the rest null. No constructor assigns
 * listeners, so getListeners returns whatever was later stored in that field.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.util.Vector;

public class ListenerRegistry {
    Vector<WidgetRecord> listeners;
    String name;
    GestureWidget handler;
    LuaTable table;
    LuaTable options;
    final JsBridge2 host;
    
    public Vector<WidgetRecord> getListeners() {
        return this.listeners;
    }
    
    ListenerRegistry(final JsBridge2 host) {
        this.host = host;
    }
    
    ListenerRegistry(final JsBridge2 host, final String name, final LuaTable table) {
        this.host = host;
        this.name = name;
        this.table = table;
    }
    
    public ListenerRegistry(final JsBridge2 host, final GestureWidget handler, final LuaTable options, final LuaTable table) {
        this.host = host;
        this.handler = handler;
        this.options = options;
        this.table = table;
    }
}
