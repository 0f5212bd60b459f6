package melvoRix.bridge;

import android.view.View;

/**
 * Utility that applies an {@link View.OnApplyWindowInsetsListener} to a view.
 */
public final class WindowInsetsSetter {

	/**
	 * Assigns an {@link View.OnApplyWindowInsetsListener} to the given view.
	 */
	public static void setWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
		view.setOnApplyWindowInsetsListener(listener);
	}
}
