/*
 * Static pass-through that returns the calling app's own tasks from ActivityManager.getAppTasks.
 */
package melvoRix.bridge;

import android.app.ActivityManager;

import java.util.List;

public final class RunningProcessesHelper {
    public static List getAppTasks(ActivityManager activityManager) {
        return activityManager.getAppTasks();
    }
}
