package melvoRix.bridge;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Flips the target view in 3D about its X or Y axis, in degrees, by a camera rotation of the
 * drawn view around the given center; -1 for a center coordinate takes the view's middle.
 */
public class FlipAnimation extends Animation implements AnimationConfig {
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;

    private View target;
    private float fromDegrees;
    private float toDegrees;
    private int centerXArg;
    private int centerYArg;
    private int axis;
    private float centerX;
    private float centerY;
    private Camera camera;
    private Interpolator interpolator;
    private Interpolator mappedInterpolator;

    public FlipAnimation(View target, int fromDegrees, int toDegrees, int centerX, int centerY, int axis) {
        this.target = target;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerXArg = centerX;
        this.centerYArg = centerY;
        this.axis = axis;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
        this.centerX = centerXArg >= 0 ? centerXArg : width / 2.0f;
        this.centerY = centerYArg >= 0 ? centerYArg : height / 2.0f;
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
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        if (axis == AXIS_X) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
