/*
 * Static wrapper returning the current window metrics from the given WindowManager.
 */
package melvoRix.bridge;

import android.view.WindowManager;
import android.view.WindowMetrics;

public final class WindowMetricsHelper {
    public static WindowMetrics getCurrentMetrics(WindowManager windowManager) {
        return windowManager.getCurrentWindowMetrics();
    }
}
