/*
 * Finishes an app task's activities and removes the task from the recent-tasks list.
 */
package melvoRix.bridge;

import android.app.ActivityManager;

public final class AppTaskFinisher {
    public static void finishTask(ActivityManager.AppTask appTask) {
        appTask.finishAndRemoveTask();
    }
}
