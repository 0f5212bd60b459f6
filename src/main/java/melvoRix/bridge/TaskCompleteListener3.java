/*
 * Forwards Play services task completion: the stored handler and the finished task both go to
 * GmsTaskHandler.onTaskComplete.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener3 implements OnCompleteListener {
    public final GmsTaskHandler handler;

    public TaskCompleteListener3(GmsTaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete(Task task) {
        GmsTaskHandler.onTaskComplete(this.handler, task);
    }
}
