/*
 * Callback interface whose single method receives an event HashMap together with a LuaTable
 * response.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.util.HashMap;

public interface TableCallback3 {
    void onTableReady(HashMap event, LuaTable response);
}
