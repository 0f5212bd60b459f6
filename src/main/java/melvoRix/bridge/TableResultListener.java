/*
 * Callback that receives a LuaTable result.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

public interface TableResultListener {
	void onTableResult(LuaTable luaTable);
}
