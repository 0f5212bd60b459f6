/*
 * Applies the given elevation, in pixels, to a CheckBox view.
 */
package melvoRix.bridge;

import android.widget.CheckBox;

public final class ElevationHelper {
    public static void applyElevation(CheckBox checkBox, float elevation) {
        checkBox.setElevation(elevation);
    }
}
