package melvoRix.bridge;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Sets or clears the light status bar appearance (dark icons) of the current window: through its
 * WindowInsetsController on API 30 and above, else through the system UI flag 8192.
 */
class LightFlagTask implements Runnable {
    final boolean light;

    LightFlagTask(boolean light) {
        this.light = light;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 30) {
            Window window = InsetsType.currentWindowOrNull();
            WindowInsetsController controller = window != null ? window.getInsetsController() : null;
            if (controller != null) {
                // 8 is APPEARANCE_LIGHT_STATUS_BARS.
                controller.setSystemBarsAppearance(light ? 8 : 0, 8);
            }
            return;
        }
        View view = InsetsType.currentView();
        if (view != null) {
            int flags = view.getSystemUiVisibility();
            view.setSystemUiVisibility(light ? (flags | 8192) : (flags & ~8192));
        }
    }
}
