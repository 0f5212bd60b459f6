/*
 * A ScaleAnimation that also acts as an AnimationConfig. The start delay is stored as the
 * animation's own start offset, and createAnimation hands back this same instance.
 * applyInterpolator records the given interpolator and picks a paired complement from its type.
 * getAppliedInterpolator returns the recorded interpolator and getDefaultInterpolator returns the
 * complement, so both stay null until applyInterpolator has been called once.
 */
package melvoRix.bridge;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class InterpolatingScaleAnimation extends ScaleAnimation implements AnimationConfig {

    private Interpolator baseInterpolator;
    /**
     * Set only by applyInterpolator. It is chosen from the class of baseInterpolator, so an
     * AccelerateInterpolator pairs with a new DecelerateInterpolator and the reverse.
     */
    private Interpolator complementInterpolator;

    public InterpolatingScaleAnimation(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY) {
        super(fromX, toX, fromY, toY, pivotX, pivotY);
    }

    @Override
    public long getStartDelay() {
        return this.getStartOffset();
    }

    @Override
    public Interpolator getDefaultInterpolator() {
        return this.complementInterpolator;
    }

    @Override
    public Interpolator getAppliedInterpolator() {
        return this.baseInterpolator;
    }

    @Override
    public void applyInterpolator(Interpolator interpolator) {
        this.baseInterpolator = interpolator;
        // The instanceof checks run in order, so a subclass of a listed type takes that type's
        // branch.
        if (interpolator instanceof LinearInterpolator) {
            this.complementInterpolator = new ReverseInterpolator();
        } else if (interpolator instanceof AccelerateInterpolator) {
            this.complementInterpolator = new DecelerateInterpolator();
        } else if (interpolator instanceof DecelerateInterpolator) {
            this.complementInterpolator = new AccelerateInterpolator();
        } else if (interpolator instanceof ReverseInterpolator) {
            this.complementInterpolator = new LinearInterpolator();
        } else if (interpolator instanceof AccelerateDecelerateInterpolator) {
            this.complementInterpolator = new OscillatingInterpolator();
        } else {
            // Any interpolator matching none of the listed types, null included, falls back to a
            // ReverseInterpolator, the same as the linear case.
            this.complementInterpolator = new ReverseInterpolator();
        }
    }

    @Override
    public Animation createAnimation() {
        // Returns this instance, so settings changed through the config show up in the animation
        // that is returned.
        return this;
    }

    @Override
    public void setStartDelay(long delay) {
        this.setStartOffset(delay);
    }
}
