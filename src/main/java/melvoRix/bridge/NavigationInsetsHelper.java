/*
 * Returns the WindowInsets.Type mask that selects navigation bars.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class NavigationInsetsHelper {
  public static int navigationBarsType() {
    return WindowInsets.Type.navigationBars();
  }
}
