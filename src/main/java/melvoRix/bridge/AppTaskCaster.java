/*
 * Casts any object to ActivityManager.AppTask; any other type throws ClassCastException.
 */
package melvoRix.bridge;

import android.app.ActivityManager;

public final class AppTaskCaster {
    public static ActivityManager.AppTask toAppTask(Object obj) {
        return (ActivityManager.AppTask) obj;
    }
}
