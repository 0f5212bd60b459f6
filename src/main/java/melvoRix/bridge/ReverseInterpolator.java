package melvoRix.bridge;

import android.view.animation.Interpolator;

/**
 * Implements {@link android.view.animation.Interpolator interpolator} algorithm that
 * reverses the progress of the target animation's interpolator. If target animation's interpolator is not provided,
 * it calculates progress which starts from 1 and linearly goes to zero. Consequently, if the target interpolator is provided,
 * the normal interpolator output is reversed.
 *
 */
public class ReverseInterpolator implements Interpolator {

    private Interpolator delegateInterpolator;

    public ReverseInterpolator() {

    }

    /**
     *
     * @param interpolator Takes the target animation's interpolator
     */
    public ReverseInterpolator(Interpolator interpolator) {
        this.delegateInterpolator = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        float progress = delegateInterpolator != null ? delegateInterpolator.getInterpolation(input) : input;
        return Math.abs(progress - 1) ;
    }
}
