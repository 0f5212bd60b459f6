/*
 * Callback that receives a script table for handling.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

public interface TableCallback2 {
    void handleTable(LuaTable obj);
}
