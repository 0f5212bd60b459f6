/*
 * When run, hands the table and a new empty map to the parent's listener. It does nothing if no
 * listener is set at that moment.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class TableUpdateRunnable implements Runnable {
    final MapLoadTask task;
    final LuaTable table;

    TableUpdateRunnable(MapLoadTask loadTask, LuaTable table) {
        this.task = loadTask;
        this.table = table;
    }

    @Override
    public void run() {
        if (task.parent.listener != null) {
            task.parent.listener.onTableReady(new java.util.HashMap(), table);
        }
    }
}
