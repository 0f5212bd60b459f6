/*
 * Returns the platform's PADDED_BOUNDS outline provider, which outlines a view's bounds inset by
 * its padding.
 */
package melvoRix.bridge;

import android.view.ViewOutlineProvider;

public final class PaddedOutlineProvider {

    public static ViewOutlineProvider getPaddedBoundsProvider() {
        return ViewOutlineProvider.PADDED_BOUNDS;
    }
}
