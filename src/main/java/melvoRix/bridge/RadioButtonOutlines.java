/*
 * Static helper that assigns the given outline provider to a radio button.
 */
package melvoRix.bridge;

import android.view.ViewOutlineProvider;
import android.widget.RadioButton;

public final class RadioButtonOutlines {
    public static void applyOutlineProvider(RadioButton radioButton, ViewOutlineProvider outline) {
        radioButton.setOutlineProvider(outline);
    }
}
