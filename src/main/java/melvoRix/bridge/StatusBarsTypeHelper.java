/*
 * Returns the WindowInsets.Type mask for status bars, for use with type-based inset queries.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class StatusBarsTypeHelper {
	public static int getStatusBarsType() {
		return WindowInsets.Type.statusBars();
	}
}
