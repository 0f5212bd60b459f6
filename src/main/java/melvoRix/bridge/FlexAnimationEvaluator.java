/*
 * Interpolates one dimension or visual property of a widget on each animation frame and applies it
 * at once as a side effect. evaluate eases the fraction with an interpolator picked by the
 * animator's direction. It resolves start and end through the animator, treating NaN as a missing
 * endpoint, and blends them into a number and unit type. The start value's unit code then picks a
 * flex setter on the widget or a CSSObjectAnimator step method, and the end value is returned as
 * given.
 */
package melvoRix.bridge;

import android.animation.TypeEvaluator;

import com.solvavo.api.ui.LuaWidget;

import java.util.Objects;

class FlexAnimationEvaluator implements TypeEvaluator<DimensionValue> {
    /**
     * Target of the flex setters below; the parent checks further down use animator.widget
     * instead.
     */
    private LuaWidget widget;
    private int index;
    /**
     * Shared animator that supplies the interpolator, the direction, value resolution and the step
     * methods.
     */
    final CSSObjectAnimator animator;

    public FlexAnimationEvaluator(CSSObjectAnimator animator, LuaWidget widget) {
        this.animator = animator;
        index = index;
        this.widget = widget;
    }

    @Override
    public DimensionValue evaluate(float fraction, DimensionValue start, DimensionValue end) {
        // Directions 0 and 2 take the interpolator from start.fallback, and every other direction
        // uses end.fallback; all branches below use the eased fraction.
        float interpolation = this.animator.createInterpolator(this.animator.direction == 0 || this.animator.direction == 2 ? start.fallback : end.fallback).getInterpolation(fraction);
        // A NaN value marks a missing endpoint, whose resolved value starts at 0.
        boolean startMissing = Float.isNaN(start.value);
        float resolveValue = startMissing ? 0.0f : this.animator.resolveValue(start.value, start);
        boolean endMissing = Float.isNaN(end.value);
        float endValue;
        if (endMissing) {
            endValue = 0.0f;
        } else {
            endValue = this.animator.resolveValue(end.value, end);
        }
        Number number;
        long unitType;
        // With a flex parent, a single missing side is filled from getFlexValue on that side's
        // offset and unit before blending. For example, resolved 10 and 30 at eased 0.25 give 10 +
        // 20 * 0.25 = 15.
        if (this.animator.widget.isParentTypeFlex()) {
            if (startMissing && endMissing) {
                // Both sides missing yield the fixed sentinel with unit type -1, boxed as a Long,
                // while interpolated results are boxed as a Float.
                number = 9221120237041090560L;
                unitType = -1L;
            } else {
                if (startMissing) {
                    resolveValue = this.animator.getFlexValue(start.offset, start.unit);
                } else if (endMissing) {
                    endValue = this.animator.getFlexValue(end.offset, end.unit);
                }
                number = resolveValue + (endValue - resolveValue) * interpolation;
                unitType = 805306368L;
            }
        } else if (startMissing && endMissing) {
            number = 9221120237041090560L;
            unitType = -1L;
        } else {
            // Without a flex parent, a missing start counts as 0 and grows toward the end, so end
            // 40 at 0.5 gives 20; a missing end yields the sentinel.
            if (startMissing) {
                number = endValue * interpolation;
                unitType = 805306368L;
            } else if (!endMissing) {
                number = resolveValue + (endValue - resolveValue) * interpolation;
                unitType = 805306368L;
            } else {
                number = 9221120237041090560L;
                unitType = -1L;
            }
        }
        // Only the start value's unit code picks the target, and end.unit is not consulted; a code
        // with no branch applies nothing.
        if (start.unit == 0) {
            widget.setFlexHeight(number, unitType);
        } else if (start.unit == 1) {
            widget.setFlexWidth(number, unitType);
        } else if (start.unit == 3) {
            widget.setFlexTop(number, unitType);
        } else if (start.unit == 4) {
            widget.setFlexLeft(number, unitType);
        } else if (start.unit == 5) {
            widget.setFlexBottom(number, unitType);
        } else if (start.unit == 6) {
            widget.setFlexRight(number, unitType);
        } else if (start.unit == 24) {
            widget.setFlexMaxHeight(number, unitType);
        } else if (start.unit == 23) {
            widget.setFlexMinHeight(number, unitType);
        } else if (start.unit == 22) {
            widget.setFlexMaxWidth(number, unitType);
        } else if (start.unit == 21) {
            widget.setFlexMinWidth(number, unitType);
        } else if (start.unit == 25) {
            widget.setFlexCenterX(number, unitType);
        } else if (start.unit == 26) {
            widget.setFlexCenterY(number, unitType);
        } else if (start.unit == 27) {
            // For these codes the number computed above is not passed on; each step method gets
            // the raw start, end and eased fraction.
            CSSObjectAnimator.stepOpacity(this.animator, start, end, interpolation);
        } else if (start.unit == 28) {
            CSSObjectAnimator.stepZIndex(this.animator, start, end, interpolation);
        } else if (start.unit == 7) {
            CSSObjectAnimator.stepTransformStates(this.animator, start, end, interpolation);
        } else if (start.unit == 29) {
            CSSObjectAnimator.stepBackgroundColor(this.animator, start, end, interpolation);
        } else if (start.unit == 30) {
            CSSObjectAnimator.stepAnchorPoint(this.animator, start, end, interpolation);
        } else if (start.unit == 31) {
            CSSObjectAnimator.stepGradient(this.animator, start, end, interpolation, 31);
        } else if (start.unit == 32) {
            CSSObjectAnimator.stepBorderWidth(this.animator, start, end, interpolation);
        } else if (start.unit == 33) {
            CSSObjectAnimator.stepColor(this.animator, start, end, interpolation, 33);
        } else if (start.unit == 34) {
            CSSObjectAnimator.stepCornerRadius(this.animator, start, end, interpolation);
        }
        // After the value is applied, if the widget's parent reports type CollectionView,
        // removeWidgetView is called on that parent for every evaluated frame.
        if (this.animator.widget.getParent() != null && Objects.equals(this.animator.widget.getParent().getType().intern(), "CollectionView")) {
            ((SegmentCollectionView) this.animator.widget.getParent()).removeWidgetView(this.animator.widget);
        }
        // Returns end unchanged rather than a blended value.
        return end;
    }
}
