/*
 * Sets an exit animation listener on a platform SplashScreen through a static helper.
 */
package melvoRix.bridge;

import android.window.SplashScreen;

public final class SplashScreenCompat {
    public static void setExitAnimationListener(SplashScreen screen, SplashScreen.OnExitAnimationListener listener) {
        screen.setOnExitAnimationListener(listener);
    }
}
