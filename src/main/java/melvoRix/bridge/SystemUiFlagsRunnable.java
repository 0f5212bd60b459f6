/*
 * Turns a preset number into system UI visibility flags and applies them to the current activity's
 * decor view. The preset is chosen by flagId, and sdkVersionCode decides whether the flags a
 * preset needs are available. The flags combine View.SYSTEM_UI_FLAG values: 1 low profile, 2 hide
 * navigation, 4 fullscreen, 256 layout stable, 2048 immersive, 4096 immersive sticky. A preset
 * whose flags the given SDK lacks falls back to 0, which clears all flags. Because this is a View
 * call, it has to run on the UI thread that owns the window.
 */
package melvoRix.bridge;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.solvavo.android.KonyMain;

class SystemUiFlagsRunnable implements Runnable {
    final int flagId;
    final int sdkVersionCode;

    SystemUiFlagsRunnable(final int flagId, final int sdkVersionCode) {
        this.flagId = flagId;
        this.sdkVersionCode = sdkVersionCode;
    }

    @Override
    public void run() {
        int uiFlags = 0;
        switch (flagId) {
            case 1:
                // Preset 1 dims the system bars into low-profile mode.
                uiFlags = 1;
                break;
            case 2:
                // Preset 2 hides the status bar with the fullscreen flag, from JELLY_BEAN on.
                if (sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiFlags = 4;
                } else {
                    uiFlags = 0;
                }
                break;
            case 3:
                // Preset 3 hides the navigation bar, and preset 4 hides both bars (4 plus 2)
                // without a version check.
                uiFlags = 2;
                break;
            case 4:
                uiFlags = 6;
                break;
            case 5:
                // Presets 5 to 7 add layout stable (256) to fullscreen, hide navigation, or both.
                // For example, 262 = 256 + 4 + 2.
                if (sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiFlags = 260;
                } else {
                    uiFlags = 0;
                }
                break;
            case 6:
                if (sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiFlags = 258;
                } else {
                    uiFlags = 0;
                }
                break;
            case 7:
                if (sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiFlags = 262;
                } else {
                    uiFlags = 0;
                }
                break;
            case 8:
                // Presets 8 to 13 add immersive (2048), available from KITKAT. For example, 2308 =
                // 2048 + 256 + 4.
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 2052;
                } else {
                    uiFlags = 0;
                }
                break;
            case 9:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 2308;
                } else {
                    uiFlags = 0;
                }
                break;
            case 10:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 2050;
                } else {
                    uiFlags = 0;
                }
                break;
            case 11:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 2306;
                } else {
                    uiFlags = 0;
                }
                break;
            case 12:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 2054;
                } else {
                    uiFlags = 0;
                }
                break;
            case 13:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 2310;
                } else {
                    uiFlags = 0;
                }
                break;
            case 14:
                // Presets 14 to 19 use immersive sticky (4096) instead. For example, 4358 = 4096 +
                // 256 + 4 + 2.
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 4100;
                } else {
                    uiFlags = 0;
                }
                break;
            case 15:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 4356;
                } else {
                    uiFlags = 0;
                }
                break;
            case 16:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 4098;
                } else {
                    uiFlags = 0;
                }
                break;
            case 17:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 4354;
                } else {
                    uiFlags = 0;
                }
                break;
            case 18:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 4102;
                } else {
                    uiFlags = 0;
                }
                break;
            case 19:
                if (sdkVersionCode >= Build.VERSION_CODES.KITKAT) {
                    uiFlags = 4358;
                } else {
                    uiFlags = 0;
                }
                break;
            default:
                // An unknown preset leaves uiFlags at 0, which clears any flags set earlier.
                break;
        }
        Activity activity = KonyMain.getActContext();
        // With no current activity, window or decor view, nothing is applied.
        if (activity != null) {
            // set ui flag against current activity
            Window activityWindow = activity.getWindow();
            if (activityWindow != null) {
                View v = activityWindow.getDecorView();
                if (v != null) {
                    v.setSystemUiVisibility(uiFlags);
                }
            }
        }
    }
}
