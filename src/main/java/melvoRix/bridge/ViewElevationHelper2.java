/*
 * Sets the view's absolute Z through View.setZ, which adjusts translationZ, not elevation.
 */
package melvoRix.bridge;

import android.view.View;

public final class ViewElevationHelper2 {
    public static void setElevation(View view, float elevation) {
        view.setZ(elevation);
    }
}
