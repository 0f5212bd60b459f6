/*
 * OnCompleteListener for a Play services Task. When the task finishes, it passes the task, along
 * with the library, Lua table and argument captured at construction, to
 * AndroidLibrary.handleComplete.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.solvavo.vm.LuaTable;

public final class TaskCompletionListener implements OnCompleteListener {
    public final AndroidLibrary library;
    public final LuaTable table;
    public final Object argument;

    public TaskCompletionListener(AndroidLibrary library, LuaTable table, Object argument) {
        this.library = library;
        this.table = table;
        this.argument = argument;
    }

    public Object dispatch(int selector, Object... args) {
        throw null;
    }

    @Override
    public final void onComplete(Task task) {
        AndroidLibrary.handleComplete(this.library, this.table, this.argument, task);
    }
}
