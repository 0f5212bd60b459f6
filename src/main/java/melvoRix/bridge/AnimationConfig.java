package melvoRix.bridge;

import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * Duration, interpolator and animation factory for a widget animation. getDefaultInterpolator is
 * the fallback when none is set.
 */
public interface AnimationConfig {

    public abstract long getDuration();
    public abstract Animation createAnimation();
    public abstract void setInterpolator(Interpolator interpolator);
    public abstract Interpolator getInterpolator();
    public abstract Interpolator getDefaultInterpolator();
    public abstract void setDuration(long duration);
}
