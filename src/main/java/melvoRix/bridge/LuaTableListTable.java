/*
 * Exposes a held LuaTable's list entries through JSTable's code-based dispatch. Both its own
 * accessors and DBB calls are routed through one switch.
 */
package melvoRix.bridge;

import com.solvavo.js.api.JSTable;
import com.solvavo.vm.LuaTable;

public class LuaTableListTable extends JSTable {
    final SqlDatabaseManager owner;
    private LuaTable table = null;
    LuaTableListTable(SqlDatabaseManager sqlDatabaseManager) {
        this.owner = sqlDatabaseManager;
    }
    // Selector 1 reads an entry from the table's list, selector 2 stores the table.
    private Object dispatch(int p_action, Object ... p_args) {
        int index;
        // The incoming code is reduced modulo a key-derived divisor. Unmatched selectors go to
        // super.DBB with the reduced value, not the original code.
        int selector = p_action % (LazyKeyHolder.getKey() ^ 0x318826d3);
        LuaTable result = null;
        switch (selector) {
            case 1: {
                index = (Integer)p_args[0];
                // Needs a table stored beforehand and an index within its list.
                result = (LuaTable)this.table.list.elementAt(index);
            }
                break;

            case 2: {
                this.table = (LuaTable)p_args[0];
            }
                break;

            default: {
                return super.DBB(selector, p_args);
            }
        }
        return result;
    }
    @Override
    public Object DBB(int p_obfCode, Object ... p_args) {
        return this.dispatch(p_obfCode, p_args);
    }
    public LuaTable getTable(int n) {
        // The index is boxed to Integer, as the read case expects.
        return (LuaTable)this.dispatch(489726, n);
    }
    public void setTable(LuaTable table) {
        this.dispatch(510347, table);
    }
}
