/*
 * Returns the platform's window-insets type mask for navigation bars.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class WindowInsetsTypes3 {
	public static int getNavigationBarsType() {
		return WindowInsets.Type.navigationBars();
	}
}
