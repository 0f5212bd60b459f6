/*
 * Callback contract for receiving a single LuaTable result.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

public interface TableCallback {
    void onResult(LuaTable luaTable);
}
