/*
 * Returns the icon view of the given platform SplashScreenView.
 */
package melvoRix.bridge;

import android.view.View;
import android.window.SplashScreenView;

public final class SplashScreenHelper {
	public static View getSplashIcon(SplashScreenView view) {
		return view.getIconView();
	}
}
