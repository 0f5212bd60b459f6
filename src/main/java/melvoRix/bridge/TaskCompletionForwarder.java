/*
 * A completion listener that hands its owner, its Lua table, the stored task and the completed
 * task to SafetyNetManager.forwardHarmfulApps, which does all the handling.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.solvavo.vm.LuaTable;

public final class TaskCompletionForwarder implements OnCompleteListener {
    public final SafetyNetManager owner;
    public final LuaTable table;
    public final Task task;

    public TaskCompletionForwarder(SafetyNetManager safetyNetManager, LuaTable luaTable, Task task) {
        this.owner = safetyNetManager;
        this.table = luaTable;
        this.task = task;
    }

    @Override
    public final void onComplete(Task completedTask) {
        // Both task references are passed on: first the one stored at construction, then the one
        // this listener received.
        SafetyNetManager.forwardHarmfulApps(this.owner, this.table, this.task, completedTask);
    }
}
