package melvoRix.bridge;

import android.app.ActivityManager;

import java.util.List;

/**
 * Helper to keep ActivityManager.getAppTasks() usage isolated.
 */
public final class AppTaskHelper {

    /** Lists the tasks associated with this app. */
    public static List listAppTasks(ActivityManager am) {
        return am.getAppTasks();
    }
}
