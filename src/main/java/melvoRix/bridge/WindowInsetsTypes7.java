/*
 * Returns the WindowInsets.Type mask selecting navigation-bar insets.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class WindowInsetsTypes7 {
  public static int navigationBarsType() {
    return WindowInsets.Type.navigationBars();
  }
}
