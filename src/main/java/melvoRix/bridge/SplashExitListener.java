/*
 * Handles the splash screen exit. It sets the stored drawable as the splash icon's background and
 * starts that drawable as an animated vector drawable. It then registers a SplashAnimationCallback
 * built from this listener and the splash view.
 */
package melvoRix.bridge;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import com.solvavo.android.KonyMain;

public class SplashExitListener implements SplashScreen.OnExitAnimationListener {

    final KonyMain main;
    final Drawable drawable;

    public SplashExitListener(KonyMain main, Drawable drawable){
        this.main = main;
        this.drawable = drawable;
    }

    @Override
    public void onSplashScreenExit(SplashScreenView splashScreenView) {
        AnimatedVectorDrawable animatedVectorDrawable= AnimatedVectorCast.toAnimatedVectorDrawable(this.drawable);
        SplashScreenHelper.getSplashIcon(splashScreenView).setBackground(this.drawable);
        AnimatedDrawableStarter.start(animatedVectorDrawable);
        AnimatedDrawableCompat.registerCallback(animatedVectorDrawable, new SplashAnimationCallback(this, splashScreenView));
    }
}
