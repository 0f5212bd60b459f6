/*
 * Static helper that applies an elevation value to a RadioButton through setElevation.
 */
package melvoRix.bridge;

import android.widget.RadioButton;

public final class ButtonElevation {
    public static void applyElevation(RadioButton btn, float elevation) {
        btn.setElevation(elevation);
    }
}
