/*
 * Static helper that finishes every activity in the given app task and removes the task.
 */
package melvoRix.bridge;

import android.app.ActivityManager;

public final class ProcessReporter {
    public static void finishAndRemove(ActivityManager.AppTask task) {
        task.finishAndRemoveTask();
    }
}
