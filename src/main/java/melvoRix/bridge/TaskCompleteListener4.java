package melvoRix.bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener4 implements OnCompleteListener {
   public final SafetyNetManager owner;
   public final Task task;

   public TaskCompleteListener4(SafetyNetManager owner, Task task) {
      this.owner = owner;
      this.task = task;
   }

   @Override
   public final void onComplete(Task completed) {
      SafetyNetManager.forwardVerifyAppsUserResult(this.owner, this.task, completed);
   }
}
