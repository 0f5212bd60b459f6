/*
 * Calls View.setZ, which reaches the requested z by adjusting translationZ.
 */
package melvoRix.bridge;

import android.view.View;

public final class ViewElevationHelper {
    public static void setElevation(View view, float value) {
        view.setZ(value);
    }
}
