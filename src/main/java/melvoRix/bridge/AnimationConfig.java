/*
 * Declares the contract for an animation setup: it builds an Animation and holds its start delay,
 * duration, an applied interpolator and a default one.
 */
package melvoRix.bridge;

import android.view.animation.Animation;
import android.view.animation.Interpolator;

public interface AnimationConfig {

    public abstract long getStartDelay();
    public abstract Animation createAnimation();
    public abstract void applyInterpolator(Interpolator interpolator);
    public abstract Interpolator getAppliedInterpolator();
    public abstract Interpolator getDefaultInterpolator();
    public abstract void setStartDelay(long delay);
    public abstract void setDuration(long duration);
}
