package melvoRix.bridge;

import android.view.ViewOutlineProvider;

public final class OutlineProviders2 {
	public static ViewOutlineProvider boundsOutline() {
		return ViewOutlineProvider.BOUNDS;
	}
}
