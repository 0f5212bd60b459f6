package melvoRix.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.solvavo.android.KonyMain;

public interface WebActions {

    /** Whether the device can show AR scenes: Sceneform needs Android 7.0 and OpenGL ES 3.0. */
    static boolean isSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) KonyMain.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
    }
}
