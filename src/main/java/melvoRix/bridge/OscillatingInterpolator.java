/*
 * Maps animation progress with a cosine curve that runs from 1 down to 0.
 */
package melvoRix.bridge;

import android.view.animation.Interpolator;

public class OscillatingInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        Double.isNaN((double) (input + 1.0f));
        // Worked values: input 0 gives |cos π/2 + 0.5 − 1| = 1, input 0.5 gives 0.5, and input 1
        // gives 0.
        return Math.abs((((float) (Math.cos(3.141592653589793d * ((double) (input + 1.0f))) / 2.0d)) + 0.5f) - 1.0f);
    }
}
