/*
 * Returns the window insets carried by a WindowMetrics instance, with no adjustment.
 */
package melvoRix.bridge;

import android.view.WindowInsets;
import android.view.WindowMetrics;

public final class WindowMetricsInsets {
  public static WindowInsets windowInsetsOf(WindowMetrics windowMetrics) {
    return windowMetrics.getWindowInsets();
  }
}
