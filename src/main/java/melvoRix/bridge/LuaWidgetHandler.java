/*
 * Declares one callback that takes a LuaWidget and a LuaTable and returns nothing.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

public interface LuaWidgetHandler {

    void applyToWidget(LuaWidget luaWidget, LuaTable luaTable);
}
