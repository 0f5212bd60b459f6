/*
 * Removes a platform splash screen view by calling its remove method.
 */
package melvoRix.bridge;

import android.window.SplashScreenView;

public final class SplashScreenHelper2 {
    public static void removeSplash(SplashScreenView view) {
        view.remove();
    }
}
