/*
 * Animation callback that removes the given splash screen view through SplashScreenHelper2 once
 * the drawable animation it watches ends. The drawable passed to onAnimationEnd is not read.
 */
package melvoRix.bridge;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.window.SplashScreenView;

class SplashAnimationCallback extends Animatable2.AnimationCallback {
  final SplashExitListener owner;

  final SplashScreenView splashView;

  SplashAnimationCallback(SplashExitListener owner,
      SplashScreenView splashView) {
    this.owner = owner;
    this.splashView = splashView;
  }

  public void onAnimationEnd(Drawable drawable) {
    SplashScreenHelper2.removeSplash(this.splashView);
  }
}
