/*
 * Casts an untyped object to ActivityManager.AppTask; other non-null types throw
 * ClassCastException.
 */
package melvoRix.bridge;

import android.app.ActivityManager;

public final class AppTasks {
    public static ActivityManager.AppTask toAppTask(Object object) {
        return (ActivityManager.AppTask)object;
    }
}
