/*
 * Holds a component and accepts table-ready notifications without acting on them.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.util.HashMap;

class MapCallbackHandler implements TableCallback3 {
    final Component component;

    MapCallbackHandler(Component component) {
        this.component = component;
    }

    @Override
    public void onTableReady(HashMap stringStringHashMap, LuaTable tbl) {
    }
}
