/*
 * Posts a deferred call to RecyclerSegUI.Izj. The stored argument is passed as a LuaTable, or as
 * null when it is LuaNil.nil.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class LuaTableTask implements Runnable {

    final Object args;
    final RecyclerSegUI controller;

    LuaTableTask(RecyclerSegUI controller, Object args) {
        this.controller = controller;
        this.args = args;
    }

    @Override
    public void run() {
        // A non-nil argument that is not a LuaTable makes the cast throw ClassCastException when
        // the task runs.
        this.controller.Izj(this.args != LuaNil.nil ? (LuaTable) this.args : null, null);
    }
}
