/*
 * Runnable that, on API 30 and above, gets the current window's WindowInsetsController and applies
 * stored inset flags and a system-bars behavior, choosing the hide or show helpers by one boolean.
 */
package melvoRix.bridge;

import android.os.Build;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Applies the insets settings to the current window on API 30 and above.
 */
class InsetsAppearanceTask implements Runnable {
    final boolean lightAppearance;
    final int appearanceFlags;
    final int behaviorFlags;

    InsetsAppearanceTask(boolean light, int appearance, int behavior) {
        this.lightAppearance = light;
        this.appearanceFlags = appearance;
        this.behaviorFlags = behavior;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 30) {
            Window window = InsetsType.currentWindowOrNull();
            // Without a window there is no controller, and the task does nothing.
            final WindowInsetsController controller =
                    (window != null) ? WindowInsetsHelper16.getInsetsController(window) : null;
            if (controller != null) {
                // true hides the insets named by appearanceFlags and false shows them; each case
                // sets behaviorFlags through its own helper.
                if (lightAppearance) {
                    WindowInsetsHelper9.hideInsets(controller, appearanceFlags);
                    WindowInsetsHelper8.setSystemBarsBehavior(controller, behaviorFlags);
                } else {
                    WindowInsetsHelper11.showInsets(controller, appearanceFlags);
                    WindowInsetsHelper12.setSystemBarsBehavior(controller, behaviorFlags);
                }
            }
        }
    }
}
