/*
 * Registers a window-insets listener on the given view through the platform setter.
 */
package melvoRix.bridge;

import android.view.View;

public final class InsetsListenerHelper {
	public static void setWindowInsetsListener(View content, View.OnApplyWindowInsetsListener listener) {
		content.setOnApplyWindowInsetsListener(listener);
	}
}
