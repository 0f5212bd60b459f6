package melvoRix.bridge;

import android.view.ViewOutlineProvider;

public final class OutlineProviders {

    /**
     * Returns the view background outline provider.
     */
    public static ViewOutlineProvider getBackgroundOutlineProvider() {
        return ViewOutlineProvider.BACKGROUND;
    }
}
