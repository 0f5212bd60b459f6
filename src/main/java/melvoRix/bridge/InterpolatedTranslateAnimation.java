/*
 * A TranslateAnimation that also serves as its own AnimationConfig. createAnimation returns this
 * instance, and the start delay maps onto the animation's start offset. applyInterpolator stores
 * the given interpolator along with a paired counter interpolator chosen by its type, and
 * getDefaultInterpolator returns that counter.
 */
package melvoRix.bridge;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class InterpolatedTranslateAnimation extends TranslateAnimation implements AnimationConfig {
    /**
     * Both fields stay null until applyInterpolator is called, so both getters return null before
     * then.
     */
    private Interpolator interpolator;
    private Interpolator counterInterpolator;

    public InterpolatedTranslateAnimation(float fromX, float toX, float fromY, float toY) {
        super(fromX, toX, fromY, toY);
    }

    @Override
    public long getStartDelay() {
        return this.getStartOffset();
    }

    @Override
    public Animation createAnimation() {
        return this;
    }

    @Override
    public void applyInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // The instanceof checks run in order, so a subclass of an earlier-checked type takes that
        // earlier branch. For example, an AccelerateInterpolator gets a DecelerateInterpolator
        // counter, and a DecelerateInterpolator gets an AccelerateInterpolator counter.
        if(interpolator instanceof LinearInterpolator) {
            this.counterInterpolator = new ReverseInterpolator();
        } else if(interpolator instanceof AccelerateInterpolator) {
            this.counterInterpolator = new DecelerateInterpolator();
        } else if(interpolator instanceof DecelerateInterpolator) {
            this.counterInterpolator = new AccelerateInterpolator();
        } else if(interpolator instanceof ReverseInterpolator) {
            this.counterInterpolator = new LinearInterpolator();
        } else if(interpolator instanceof AccelerateDecelerateInterpolator) {
            this.counterInterpolator = new OscillatingInterpolator();
        } else {
            this.counterInterpolator = new ReverseInterpolator();
        }

    }

    @Override
    public Interpolator getAppliedInterpolator() {
        return this.interpolator;
    }

    @Override
    public Interpolator getDefaultInterpolator() {
        return this.counterInterpolator;
    }

    @Override
    public void setStartDelay(long offset) {
        this.setStartOffset(offset);
    }
}
