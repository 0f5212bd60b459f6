/*
 * A float evaluator that produces a flip effect. Each evaluation maps its half of the fraction
 * range onto a 0-to-1 scale, sets the view's vertical scale, rotates the view about the Y axis,
 * and returns that scale. The start and end values are ignored.
 */
package melvoRix.bridge;

import android.animation.FloatEvaluator;
import android.view.View;

import com.solvavo.android.KonyApplication;

class RotationEvaluator extends FloatEvaluator {
    private static final String TAG = "RotationEvaluator";
    private float minScale;
    int offsetAngle;
    private View view;
    int index;
    int baseAngle;
    int maxAngle;

    public RotationEvaluator(View view, int index, float minScale) {
        this.view = view;
        this.minScale = minScale;
        this.index = index;
        this.baseAngle = 0;
        this.maxAngle = 90;
        this.offsetAngle = 0;
    }

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float scale;
        KonyApplication.rz().Wcz(0, "RotationEvaluator", "Fraction is " + fraction);
        // With minScale 0.2, a fraction of 0.3 gives scale 0.6 and angle 0 + 90 × 0.6 = 54. A
        // fraction of 0.75 gives scale 0.5, offset -90 and angle -45. Only scaleY is clamped to
        // minScale; the angle and the return value use the unclamped scale.
        if (!(fraction > 0.5f)) {
            scale = fraction * 2.0f;
            offsetAngle = 0;
            if (scale > minScale) {
                view.setScaleY(scale);
            } else {
                view.setScaleY(minScale);
            }
        } else {
            scale = (fraction - 0.5f) * 2.0f;
            offsetAngle = -maxAngle;
            if (scale > minScale) {
                view.setScaleY(scale);
            } else {
                view.setScaleY(minScale);
            }
        }
        float angle = offsetAngle + (maxAngle * scale);
        KonyApplication.rz().Wcz(0, "RotationEvaluator", "Degress is " + angle);
        this.view.setRotationY(angle);
        return Float.valueOf(scale);
    }
}
