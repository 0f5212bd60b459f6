/*
 * An Android Animation that moves a LuaWidget along one axis by setting its X or Y to the negated,
 * interpolated position between the start and end coordinates. The constructor picks the axis
 * once. applyInterpolator records the caller's interpolator and also picks a different one, which
 * getDefaultInterpolator returns. The start delay maps onto the Animation start offset.
 */
package melvoRix.bridge;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.solvavo.api.ui.LuaWidget;

public class LuaWidgetAnimation extends Animation implements AnimationConfig {
    private static int MODE_VERTICAL = 1;
    private static int MODE_HORIZONTAL = 0;

    private Interpolator mappedInterpolator;
    private Interpolator interpolator;

    private LuaWidget widget;
    private int axisMode = -1;
    private int toX;
    private int toY;
    private int fromX;
    private int fromY;

    public LuaWidgetAnimation(LuaWidget widget, int fromX, int fromY, int toX, int toY) {
        this.toX = toX;
        this.toY = toY;
        this.fromX = fromX;
        this.fromY = fromY;

        // An X range fixed at 0 selects vertical motion, and a Y range fixed at 0 selects
        // horizontal. When both are zero the second check wins, giving horizontal. When neither
        // holds, axisMode stays -1 and applyTransformation moves nothing.
        if(fromX == toX && fromX == 0) {
            axisMode = MODE_VERTICAL;
        }
        if(fromY == toY && fromY == 0) {
            axisMode = MODE_HORIZONTAL;
        }
        this.widget = widget;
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
    public void applyInterpolator(Interpolator interpolator) {
        // The given interpolator is kept for getAppliedInterpolator. The mapped one swaps
        // accelerate with decelerate and linear with ReverseInterpolator in both directions, turns
        // accelerate-decelerate into OscillatingInterpolator, and falls back to
        // ReverseInterpolator for anything else, including null.
        this.interpolator = interpolator;

        if(interpolator instanceof LinearInterpolator) {
            this.mappedInterpolator = new ReverseInterpolator();
        } else if(interpolator instanceof AccelerateInterpolator) {
            this.mappedInterpolator = new DecelerateInterpolator();
        } else if(interpolator instanceof DecelerateInterpolator) {
            this.mappedInterpolator = new AccelerateInterpolator();
        } else if(interpolator instanceof ReverseInterpolator) {
            this.mappedInterpolator = new LinearInterpolator();
        } else if(interpolator instanceof AccelerateDecelerateInterpolator) {
            this.mappedInterpolator = new OscillatingInterpolator();
        } else {
            this.mappedInterpolator = new ReverseInterpolator();
        }
    }

    @Override
    public Interpolator getAppliedInterpolator() {
        return interpolator;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if(axisMode == MODE_HORIZONTAL) {
            // With fromX 0, toX 100 and interpolatedTime 0.25, the position is 0 + (int) 25.0 =
            // 25, so X becomes -25. The product is truncated before it is negated.
            widget.setX(-(fromX + (int)((toX - fromX) * interpolatedTime)));
        }

        if(axisMode == MODE_VERTICAL) {
            widget.setY(-(fromY + (int)((toY - fromY) * interpolatedTime)));
        }
    }

    @Override
    public Interpolator getDefaultInterpolator() {
        return mappedInterpolator;
    }

    @Override
    public void setStartDelay(long duration) {
        setStartOffset(duration);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
