/*
 * Deferred call: when run, passes the stored runner, Lua table and index to TaskRunner.runTask.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class TableTask implements Runnable {
    final TaskRunner runner;
    final LuaTable table;
    final int index;

    TableTask(TaskRunner runner, LuaTable table, int index) {
        this.runner = runner;
        this.table = table;
        this.index = index;
    }

    @Override
    public void run() {
        TaskRunner.runTask(this.runner, this.table, this.index);
    }
}
