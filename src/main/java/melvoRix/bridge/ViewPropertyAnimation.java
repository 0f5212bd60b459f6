package melvoRix.bridge;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Turns the target view about its X or Y axis, in degrees, through the view's own rotationX or
 * rotationY property. A pivot of -1 keeps the view's current pivot.
 */
public class ViewPropertyAnimation extends Animation implements AnimationConfig {
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;

    private View target;
    private float fromDegrees;
    private float toDegrees;
    private int pivotX;
    private int pivotY;
    private int axis;
    private Interpolator interpolator;
    private Interpolator mappedInterpolator;

    public ViewPropertyAnimation(View target, int fromDegrees, int toDegrees, int pivotX, int pivotY, int axis) {
        this.target = target;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.axis = axis;
    }

    @Override
    public long getStartDelay() {
        return getStartOffset();
    }

    @Override
    public Animation createAnimation() {
        return this;
    }

    @Override
    public void applyInterpolator(Interpolator i) {
        this.interpolator = i;
        if (i instanceof LinearInterpolator) {
            mappedInterpolator = new ReverseInterpolator();
        } else if (i instanceof AccelerateInterpolator) {
            mappedInterpolator = new DecelerateInterpolator();
        } else if (i instanceof DecelerateInterpolator) {
            mappedInterpolator = new AccelerateInterpolator();
        } else if (i instanceof ReverseInterpolator) {
            mappedInterpolator = new LinearInterpolator();
        } else if (i instanceof AccelerateDecelerateInterpolator) {
            mappedInterpolator = new OscillatingInterpolator();
        } else {
            mappedInterpolator = new ReverseInterpolator();
        }
    }

    @Override
    public Interpolator getAppliedInterpolator() {
        return interpolator;
    }

    @Override
    public Interpolator getDefaultInterpolator() {
        return mappedInterpolator;
    }

    @Override
    public void setStartDelay(long delay) {
        setStartOffset(delay);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (target == null) {
            return;
        }
        if (pivotX >= 0) {
            target.setPivotX(pivotX);
        }
        if (pivotY >= 0) {
            target.setPivotY(pivotY);
        }
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        if (axis == AXIS_X) {
            target.setRotationX(degrees);
        } else {
            target.setRotationY(degrees);
        }
    }
}
