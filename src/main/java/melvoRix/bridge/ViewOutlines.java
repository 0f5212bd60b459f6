package melvoRix.bridge;

import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Helper for applying an outline provider to a view.
 */
public final class ViewOutlines {
    public static void applyOutlineProvider(View target, ViewOutlineProvider provider) {
        target.setOutlineProvider(provider);
    }
}
