/*
 * Declares one callback that receives a boolean flag, two strings and a LuaTable.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

public interface ResultCallback8 {
   void onResult(boolean flag, String first, String second, LuaTable table);
}
