/*
 * Runnable that hands a stored table to one of DialogController's static handlers, chosen by the
 * controller's mode. Mode 0 uses the primary handler and mode 1 the secondary. Any other mode, or
 * a null handler for the current mode, drops the table silently.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class DispatchTask2 implements Runnable {
    final LuaTable val$table;
    final DialogController val$this;

    DispatchTask2(DialogController dialogController, LuaTable luaTable) {
        this.val$this = dialogController;
        this.val$table = luaTable;
    }

    @Override
    public void run() {
        if (DialogController.getPrimaryHandler() != null && DialogController.getMode(this.val$this) == 0) {
            DialogController.getPrimaryHandler().dispatch(this.val$table);
        } else if (DialogController.getSecondaryHandler() != null && DialogController.getMode(this.val$this) == 1) {
            DialogController.getSecondaryHandler().dispatch(this.val$table);
        }
    }
}
