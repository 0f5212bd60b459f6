/*
 * Completion listener for a Play services Task that holds an AndroidLibrary, a table and a value,
 * and hands them together with the finished task to AndroidLibrary.handleTaskComplete.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.solvavo.vm.LuaTable;

public final class TaskCompleteListener2 implements OnCompleteListener {
    public final AndroidLibrary owner;
    public final LuaTable table;
    public final Object value;

    public TaskCompleteListener2(AndroidLibrary owner, LuaTable table, Object value) {
        this.owner = owner;
        this.table = table;
        this.value = value;
    }

    public Object dispatch(int id, Object... args) {
        // Any call throws NullPointerException.
        throw null;
    }

    @Override
    public final void onComplete(Task task) {
        AndroidLibrary.handleTaskComplete(this.owner, this.table, this.value, task);
    }
}
