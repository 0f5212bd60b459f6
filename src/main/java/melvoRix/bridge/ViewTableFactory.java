/*
 * Builds a LuaTable for a view and its gesture widget, with a boolean option supplied by the
 * caller.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaTable;

public interface ViewTableFactory {
   LuaTable createTable(View view, GestureWidget widget, boolean flag);
}
