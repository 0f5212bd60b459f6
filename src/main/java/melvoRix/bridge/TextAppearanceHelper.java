/*
 * Static wrapper that applies a text appearance style resource to a TextView.
 */
package melvoRix.bridge;

import android.widget.TextView;

public final class TextAppearanceHelper {
	public static void setAppearance(TextView textView, int i) {
		textView.setTextAppearance(i);
	}
}
