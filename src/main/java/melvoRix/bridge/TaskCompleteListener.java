/*
 * Forwards the owner, the task captured at construction and the completed task passed in to
 * SafetyNetManager.forwardVerifyResult.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {
    public final SafetyNetManager owner;
    public final Task task;

    public TaskCompleteListener(SafetyNetManager owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onComplete(Task task) {
        SafetyNetManager.forwardVerifyResult(this.owner, this.task, task);
    }
}
