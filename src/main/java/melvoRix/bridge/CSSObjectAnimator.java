/*
 * Runs keyframe animations on a LuaWidget through an Android ObjectAnimator whose target is the
 * widget itself. onKeyframesReady snapshots the widget's current values and attribute tables,
 * reads timing options and callbacks from Lua tables, turns each keyframe map into
 * PropertyValuesHolders and then configures and optionally starts the animator. The private
 * interpolate methods write blended values back to the widget on each step; other classes in the
 * package reach them through the static step methods. When the animation is toggled off,
 * buildKeyframes either restores the snapshot or applies the boundary keyframes, depending on fill
 * mode, direction and iteration count. The from/to transform fields and transformState are shared
 * scratch state, so loadTransformStates must run before interpolateTransform.
 */
package melvoRix.bridge;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.animation.LinearInterpolator;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

/**
 * Holds one widget's animation: the values captured before it starts (used to restore the widget),
 * the current ValueAnimator, and the transform components reused on every frame. duration, delay,
 * fillMode, direction, iterationCount, keyframes, view and the callbacks are not declared here, so
 * they come from WidgetLayoutHelper; onKeyframesReady assigns them.
 */
public class CSSObjectAnimator extends WidgetLayoutHelper {
    private static final String TAG = "CSSObjectAnimators";
    /**
     * Anchor point captured by captureWidgetState and written back unchanged by applyEndState.
     */
    private Object anchorPointValues = null;
    /**
     * Current animator. It is null before onKeyframesReady runs, when no property holder was
     * built, and after onAnimationToggle cancels it. onValueChanged replaces it and
     * getDefaultValue returns it.
     */
    public ValueAnimator animator = null;

    /**
     * LuaNil.nil marks a value that was not captured. applyEndState writes such a value back only
     * when the widget reports the matching property as animated. Once captured, this field holds
     * either a gradient LuaTable or an int color parsed from a string.
     */
    private Object backgroundColor = LuaNil.nil;
    /**
     * Each ...Table field is a snapshot taken by saveWidgetTables and written back by
     * restoreWidgetTables under the same LuaWidget attribute key.
     */
    private Object backgroundColorTable;

    private Object anchorPointTable;
    private Object bottomTable;
    private Object borderColor = LuaNil.nil;
    private Object borderColorTable;
    private Object borderWidth = LuaNil.nil;
    private Object borderWidthTable;
    private Object centerXTable;
    private Object centerYTable;
    private Object cornerRadius = LuaNil.nil;
    private Object cornerRadiusTable;
    /**
     * Flex layout values read by captureWidgetState before the animation and pushed back by
     * applyEndState. They stay null until the capture runs.
     */
    private Object flexBottom = null;
    private Object flexCenterX = null;
    private Object flexCenterY = null;
    private Object flexHeight = null;
    private Object flexLeft = null;
    private Object flexMaxHeight = null;
    private Object flexMaxWidth = null;
    private Object flexMinHeight = null;
    private Object flexMinWidth = null;
    private Object flexRight = null;
    private Object flexTop = null;
    private Object flexWidth = null;
    private Object gradientBorder = LuaNil.nil;
    private Object gradientBorderTable;
    private Object heightTable;
    private Object leftTable;
    private Object maxHeightTable;
    private Object maxHeightTableAlt;
    private Object minHeightTable;
    private Object minHeightTableAlt;
    private Object opacityTable;
    private Object rightTable;
    private Object topTable;
    private Object widthTable;

    private Object transform = null;
    private Object transformTable;
    private Object zIndexTable;
    /**
     * Set to true by onAnimationToggle(true) and not cleared anywhere in this class. isEndPending
     * exposes it to the rest of the package.
     */
    private boolean endPending = false;

    boolean transformEnabled = true;

    /**
     * Start and end transform components. loadTransformStates copies them from the two Transform2D
     * keyframe values and interpolateTransform blends them. The Skew pairs carry rotationX and
     * rotationY, and the Perspective pair carries rotationZ.
     */
    float fromRotation = 0.0f;
    float toRotation = 0.0f;

    float fromScaleX = 1.0f;
    float fromScaleY = 1.0f;

    float toScaleX = 1.0f;
    float toScaleY = 1.0f;

    float fromTranslateX = 0f;
    float fromTranslateY = 0f;

    float toTranslateX = 0f;
    float toTranslateY = 0f;

    float fromSkewX = 0f;
    float toSkewX = 0f;

    float fromSkewY = 0f;
    float toSkewY = 0f;

    float fromPerspective = 0f;
    float toPerspective = 0f;

    /**
     * These two carry the Transform2D cameraDistance component, not the widget opacity.
     */
    private float fromAlpha;
    private float toAlpha;

    /**
     * Opacity and z-index read at capture time. They replace a missing keyframe value during
     * interpolation and are also the values applyEndState restores.
     */
    private float opacity;
    private float zIndexValue;

    /**
     * One Transform2D reused for every frame. loadTransformStates creates it lazily and
     * interpolateTransform fills it and hands it to widget.setTransform.
     */
    Transform2D transformState = null;

    public CSSObjectAnimator(LuaWidget w) {
        this.widget = w;
    }

    /**
     * Snapshots the widget's current layout, opacity, z-index, anchor, border, corner and
     * transform values so that applyEndState can put them back. It must run before any frame
     * mutates the widget, which is why onKeyframesReady calls it before building holders.
     */
    private void captureWidgetState() {
        this.flexWidth = this.widget.getFlexWidth(-1L);
        this.flexHeight = this.widget.getFlexHeight(-1L);
        this.flexTop = this.widget.getFlexTop(-1L);
        this.flexBottom = this.widget.getFlexBottom(-1L);
        this.flexLeft = this.widget.getFlexLeft(-1L);
        this.flexRight = this.widget.getFlexRight(-1L);
        this.flexMaxHeight = this.widget.getFlexMaxHeight(-1L);
        this.flexMinHeight = this.widget.getFlexMinHeight(-1L);
        this.flexMaxWidth = this.widget.getFlexMaxWidth(-1L);
        this.flexMinWidth = this.widget.getFlexMinWidth(-1L);
        this.flexCenterX = this.widget.getFlexCenterX(-1L);
        this.flexCenterY = this.widget.getFlexCenterY(-1L);
        this.opacity = this.widget.getOpacity();
        this.zIndexValue = this.widget.getZIndex();
        this.anchorPointValues = this.widget.getAnchorPointValues();
        this.borderWidth = this.widget.getBorderWidth();
        this.gradientBorder = this.widget.getGradientBorder();

        this.transform = this.widget.getTransform();
        // A background given as a LuaTable (gradient) is kept as is and a String is parsed to an
        // int color. Any other type leaves the field at LuaNil.nil, so applyEndState skips it
        // unless the property is animated.
        if (this.widget.getBackgroundColor() != LuaNil.nil) {
            if (this.widget.getBackgroundColor() instanceof LuaTable) {
                this.backgroundColor = this.widget.getBackgroundColor();
            } else if (this.widget.getBackgroundColor() instanceof String) {
                this.backgroundColor = ColorParser.parseColor(this.widget.getBackgroundColor());
            }
        }
        if (this.widget.getBorderColor() != LuaNil.nil) {
            this.borderColor = ColorParser.parseColor(this.widget.getBorderColor());
        }
        this.cornerRadius = this.widget.getCornerRadius();
    }

    /**
     * The static step methods forward to private instance methods, giving other classes in this
     * package a way to drive individual steps without widening the private API.
     */
    static void stepAnchorPoint(CSSObjectAnimator obj, DimensionValue dimensionValue,
            DimensionValue dimensionValue2, float input) {
        obj.interpolateAnchorPoint(dimensionValue, dimensionValue2, input);
    }

    static void stepOpacity(CSSObjectAnimator obj, DimensionValue dimensionValue, DimensionValue dimensionValue2,
            float input) {
        obj.interpolateOpacity(dimensionValue, dimensionValue2, input);
    }

    /**
     * Lets package classes check whether onAnimationToggle(true) has already run for this
     * instance.
     */
    static boolean isEndPending(CSSObjectAnimator obj) {
        return obj.endPending;
    }

    /**
     * Each valid Transform2D has getMatrix run against the widget and then its components copied
     * into the from/to fields. It runs on every frame, so the scratch fields always match the
     * current keyframe pair.
     */
    private void loadTransformStates(DimensionValue dimensionValue, DimensionValue dimensionValue2) {
        if (ViewUtils.isValidValue(dimensionValue.rawValue)) {
            ((Transform2D) dimensionValue.rawValue).getMatrix(this.widget);
            this.fromScaleX = ((Transform2D) dimensionValue.rawValue).scaleX;
            this.fromScaleY = ((Transform2D) dimensionValue.rawValue).scaleY;
            this.fromTranslateX = ((Transform2D) dimensionValue.rawValue).translationX;
            this.fromTranslateY = ((Transform2D) dimensionValue.rawValue).translationY;
            this.fromRotation = ((Transform2D) dimensionValue.rawValue).rotation;
            this.fromSkewX = ((Transform2D) dimensionValue.rawValue).rotationX;
            this.fromSkewY = ((Transform2D) dimensionValue.rawValue).rotationY;
            this.fromPerspective = ((Transform2D) dimensionValue.rawValue).rotationZ;
            this.fromAlpha = ((Transform2D) dimensionValue.rawValue).cameraDistance;
        } else {
            this.fromScaleX = 1.0f;
            this.fromScaleY = 1.0f;
            this.fromTranslateX = 0.0f;
            this.fromTranslateY = 0.0f;
            this.fromRotation = 0.0f;
        }
        if (ViewUtils.isValidValue(dimensionValue2.rawValue)) {
            ((Transform2D) dimensionValue2.rawValue).getMatrix(this.widget);
            this.toScaleX = ((Transform2D) dimensionValue2.rawValue).scaleX;
            this.toScaleY = ((Transform2D) dimensionValue2.rawValue).scaleY;
            this.toTranslateX = ((Transform2D) dimensionValue2.rawValue).translationX;
            this.toTranslateY = ((Transform2D) dimensionValue2.rawValue).translationY;
            this.toRotation = ((Transform2D) dimensionValue2.rawValue).rotation;
            this.toSkewX = ((Transform2D) dimensionValue2.rawValue).rotationX;
            this.toSkewY = ((Transform2D) dimensionValue2.rawValue).rotationY;
            this.toPerspective = ((Transform2D) dimensionValue2.rawValue).rotationZ;
            this.toAlpha = ((Transform2D) dimensionValue2.rawValue).cameraDistance;
        } else {
            this.toScaleX = 1.0f;
            this.toScaleY = 1.0f;
            this.toTranslateX = 0.0f;
            this.toTranslateY = 0.0f;
            this.toRotation = 0.0f;
        }
        // transformState is built once per instance. If either endpoint is marked animated, both
        // it and the captured widget transform are flagged. The cast assumes captureWidgetState
        // stored a Transform2D in this.transform.
        if (this.transformState == null) {
            Transform2D transform2D2 = new Transform2D();
            this.transformState = transform2D2;
            if ((ViewUtils.isValidValue(dimensionValue.rawValue) && ((Transform2D) dimensionValue.rawValue).animated) || (ViewUtils.isValidValue(dimensionValue2.rawValue) && ((Transform2D) dimensionValue2.rawValue).animated)) {
                this.transformState.animated = true;
                ((Transform2D) this.transform).animated = true;
            }
        }
    }

    /**
     * Both ends must be the same kind: two tables are blended as gradients and two strings as flat
     * colors. Mixing a gradient with a flat color, or any other type, throws LuaError 605.
     */
    private void interpolateBackgroundColor(DimensionValue from, DimensionValue to, float fraction) {
        if (from.rawValue instanceof LuaTable && to.rawValue instanceof LuaTable) {
            interpolateGradient(from, to, fraction, 29);
        } else if (from.rawValue instanceof String && to.rawValue instanceof String) {
            interpolateColor(from, to, fraction, 29);
        } else {
            throw new LuaError(605, "Invalid Arguments",
                    "Animations must be either on background color or on gradient throughout");
        }
    }

    /**
     * Only NaN readings under a flex parent are replaced, using getFlexValue with a zero base and
     * the dimension's unit. Otherwise the value passes through unchanged.
     */
    private void resolveFlexValue(DimensionValue dimension) {
        if (this.widget.isParentTypeFlex() && Float.isNaN(dimension.value)) {
            dimension.value = getFlexValue(0.0f, dimension.unit);
        }
    }

    static void stepFinalState(CSSObjectAnimator obj) {
        obj.restoreFinalState();
    }

    static void stepBackgroundColor(CSSObjectAnimator obj, DimensionValue dimensionValue,
            DimensionValue dimensionValue2,
            float input) {
        obj.interpolateBackgroundColor(dimensionValue, dimensionValue2, input);
    }

    static void stepColor(CSSObjectAnimator obj, DimensionValue dimensionValue, DimensionValue dimensionValue2,
            float input, int i) {
        obj.interpolateColor(dimensionValue, dimensionValue2, input, i);
    }

    /**
     * The result is truncated to an int before it is applied. Worked case: from 4, to 10, fraction
     * 0.5 gives 4 + 6 * 0.5 = 7. A NaN start jumps straight to the end value, a NaN end holds the
     * start value, and two NaNs leave the widget untouched.
     */
    private void interpolateCornerRadius(DimensionValue from, DimensionValue to, float fraction) {
        //get
        int fromValue = (int) from.value;
        int toValue = (int) to.value;
        //compute
        int result;
        // The NaN checks test the float values, since NaN floats cast to 0 above.
        if (Float.isNaN(from.value)) {
            if (Float.isNaN(to.value)) {
                return;
            }
            result = toValue;
        } else {
            result = fromValue;
            if (!Float.isNaN(to.value)) {
                result = (int) (fromValue + ((toValue - fromValue) * fraction));
            }
        }
        this.widget.setCornerRadius((double) result);
    }

    /**
     * A NaN start uses the captured opacity, and otherwise a NaN end does. Worked case: start NaN
     * with captured 1.0, end 0.0, fraction 0.25 gives 1.0 - 0.25 = 0.75.
     */
    private void interpolateOpacity(DimensionValue from, DimensionValue to, float fraction) {
        //get
        float toV = to.value;
        float fromValue = from.value;
        if (Float.isNaN(fromValue)) {
            fromValue = this.opacity;
        } else if (Float.isNaN(toV)) {
            toV = this.opacity;
        }

        //compute
        float op = fromValue + ((toV - fromValue) * fraction);

        //set
        this.widget.setOpacity(op);
    }

    /**
     * Applies the start state required by the fill mode and fires the start callback.
     */
    private void restoreFinalState() {
        addStartKeyframes(this.keyframes, this.startUpdateMode);
        // Both Java null and LuaNil mean no start callback. The message is sent with this.delay,
        // so its timing follows the configured animation delay.
        if (this.startCallback != null && this.startCallback != LuaNil.nil) {
            sendUiMessage(this.startCallback, this.delay);
        }
    }

    /**
     * Only modifier 29 writes the background; any other modifier falls through to setBorderColor
     * at the end. Exceptions raised while parsing or setting are caught, so a failing step leaves
     * the widget as it was.
     */
    private void interpolateColor(DimensionValue from, DimensionValue to, float fraction, int modifier) {
        try {
            int color;
            if (from.rawValue == null && to.rawValue == null) {
                return;
            }
            // Only the end is set, so the end color is applied directly with no blending.
            if (from.rawValue == null && to.rawValue != null) {
                color = ColorParser.parseColor(to.rawValue);
                if (modifier == 29) {
                    this.widget.setBackgroundColor(color);
                    return;
                }
            } else if (from.rawValue == null || to.rawValue != null) {
                color = blendColor(ColorParser.parseColor(from.rawValue), ColorParser.parseColor(to.rawValue), fraction);
                if (modifier == 29) {
                    this.widget.setBackgroundColor(color);
                    return;
                }
            } else {
                color = ColorParser.parseColor(from.rawValue);
                if (modifier == 29) {
                    this.widget.setBackgroundColor(color);
                    return;
                }
            }

            // Reached only when modifier is not 29.
            this.widget.setBorderColor(color);
        } catch (Exception e) {
        }
    }

    static void stepBorderWidth(CSSObjectAnimator obj, DimensionValue dimensionValue, DimensionValue dimensionValue2,
            float input) {
        obj.interpolateBorderWidth(dimensionValue, dimensionValue2, input);
    }

    /**
     * NaN or -1 on the start side is replaced by the captured z-index; otherwise the same applies
     * to the end side. Worked case: from 2, to 6, fraction 0.5 gives 2 + 4 * 0.5 = 4.0.
     */
    private void interpolateZIndex(DimensionValue from, DimensionValue to, float fraction) {
        float fromZIndex = from.value;
        float toZIndex = to.value;

        if (Float.isNaN(fromZIndex) || fromZIndex == -1) {
            fromZIndex = this.zIndexValue;
        } else if (Float.isNaN(toZIndex) || toZIndex == -1) {
            toZIndex = this.zIndexValue;
        }

        // Equal ends are set directly. The -1 branches below can still be taken when the captured
        // z-index is itself -1: the side that is not -1 wins, and blending happens only when
        // neither side is -1.
        if (fromZIndex == toZIndex) {
            this.widget.setZIndex(fromZIndex);
        } else {
            float zIndex = -1;
            if (fromZIndex == -1 && toZIndex == -1) {
                zIndex = -1;
            } else if (fromZIndex == -1 && toZIndex != -1) {
                zIndex = toZIndex;
            } else if (toZIndex == -1 && fromZIndex != -1) {
                zIndex = fromZIndex;
            } else {
                zIndex = fromZIndex + ((toZIndex - fromZIndex) * fraction);
            }
            this.widget.setZIndex(zIndex);
        }
    }

    /**
     * Modifier 29 writes the gradient background and 31 writes the gradient border; any other
     * modifier changes nothing. If only one side has a table, that side's gradient is applied
     * unblended.
     */
    private void interpolateGradient(DimensionValue from, DimensionValue to, float fraction, int modifier) {
        LuaTable fromTable = (LuaTable) from.rawValue;
        LuaTable toTable = (LuaTable) to.rawValue;

        if (fromTable == null && toTable == null) {
            return;
        }
        try {
            if (toTable == null) {
                //use from, since from was non null, as both can't be null
                if (modifier == 29) {
                    this.widget.setGradientBackground(LuaWidget.getGradientBackgroundColors(fromTable),
                            LuaWidget.getGradientBackgroundAngle(fromTable),
                            LuaWidget.getGradientBackgroundColorStops(fromTable));
                } else if (modifier == 31) {
                    this.widget.setGradientBorder(LuaWidget.getGradientBackgroundColors(fromTable),
                            LuaWidget.getGradientBackgroundAngle(fromTable),
                            LuaWidget.getGradientBackgroundColorStops(fromTable));
                }
            } else if (fromTable == null) {
                //use to, since to was non null
                if (modifier == 29) {
                    this.widget.setGradientBackground(LuaWidget.getGradientBackgroundColors(toTable),
                            LuaWidget.getGradientBackgroundAngle(toTable),
                            LuaWidget.getGradientBackgroundColorStops(toTable));
                } else if (modifier == 31) {
                    this.widget.setGradientBorder(LuaWidget.getGradientBackgroundColors(toTable),
                            LuaWidget.getGradientBackgroundAngle(toTable),
                            LuaWidget.getGradientBackgroundColorStops(toTable));
                }
            } else {
                int[] fromColors = LuaWidget.getGradientBackgroundColors(fromTable);
                int fromAngle = LuaWidget.getGradientBackgroundAngle(fromTable);
                float fromStops[] = LuaWidget.getGradientBackgroundColorStops(fromTable);
                int[] toColors = LuaWidget.getGradientBackgroundColors(toTable);
                int toAngle = LuaWidget.getGradientBackgroundAngle(toTable);
                float toStops[] = LuaWidget.getGradientBackgroundColorStops(toTable);
                // For each side, colors and stops must be both present or both absent; a mismatch
                // throws LuaError 605.
                if ((fromColors != null && fromStops == null) ||
                        (toColors != null && toStops == null) ||
                        (fromColors == null && fromStops != null) ||
                        (toColors == null && toStops != null)) {
                    throw new LuaError(605, "Invalid Arguments", "Number of colors must be same as part of animation");
                }

                // Missing start colors, stops or angle (angle -1) come from the widget skin, and
                // missing end values copy the start. An end with no data therefore holds the start
                // gradient for the whole animation.
                if (fromColors == null) {
                    fromColors = this.widget.widgetSkin.getGradientColors();
                }
                if (toColors == null) {
                    toColors = fromColors;
                }
                if (fromStops == null) {
                    fromStops = this.widget.widgetSkin.getGradientColorStops();
                }
                if (toStops == null) {
                    toStops = fromStops;
                }
                if (fromAngle == -1) {
                    fromAngle = this.widget.widgetSkin.getGradientAngle();
                }
                if (toAngle == -1) {
                    toAngle = fromAngle;
                }

                // The start color count sets the output length, and each index of the end colors
                // and both stop arrays is read with it, so both gradients need the same number of
                // entries. Stops blend linearly, as in 0.2 to 0.6 at fraction 0.5 giving 0.4.
                int newColors[] = new int[fromColors.length];
                float newStops[] = new float[fromColors.length];
                for (int i = 0; i < newColors.length; i++) {
                    newColors[i] = blendColor(fromColors[i], toColors[i], fraction);
                    newStops[i] = fromStops[i] + (fraction * (toStops[i] - fromStops[i]));
                }
                // The angle is truncated to an int. Worked case: 0 to 90 at fraction 0.5 gives 45,
                // and 0 to 45 at 0.5 gives 22.
                int newAngle = (int) (fromAngle + (fraction * (toAngle - fromAngle)));

                if (modifier == 29) {
                    this.widget.setGradientBackground(newColors, newAngle, newStops);
                } else if (modifier == 31) {
                    this.widget.setGradientBorder(newColors, newAngle, newStops);
                }
            }
        } catch (LuaError le) {
            throw new LuaError(le.getErrorCode(), le.getMessage(), le.getErrorMessage());
        } catch (Exception e) {

        }
    }

    static void stepStartKeyframes(CSSObjectAnimator obj, SparseArray sparseArray, int i) {
        obj.addStartKeyframes(sparseArray, i);
    }

    /**
     * Blends every component into the shared transformState and applies it. The flag parameter
     * does not change the result, which depends only on fraction and the stored from/to values.
     */
    private void interpolateTransform(boolean toReverseDelta, float fraction) {
        this.transformState.scaleX = this.fromScaleX + ((this.toScaleX - this.fromScaleX) * fraction);
        this.transformState.scaleY = this.fromScaleY + ((this.toScaleY - this.fromScaleY) * fraction);
        this.transformState.translationX = this.fromTranslateX + ((this.toTranslateX - this.fromTranslateX) * fraction);
        this.transformState.translationY = this.fromTranslateY + ((this.toTranslateY - this.fromTranslateY) * fraction);

        // Rotation takes the shorter way around the circle. From 350 to 10 the raw delta is -340,
        // which becomes 20, so fraction 0.5 gives 360. From 10 to 350 the delta 340 becomes -20,
        // so 0.5 gives 0.
        float rotationDelta = this.toRotation - this.fromRotation;
        if (rotationDelta > 180) {
            rotationDelta = -(360 - rotationDelta);
        } else if (rotationDelta < -180) {
            rotationDelta = 360 + rotationDelta;
        }
        this.transformState.rotation = this.fromRotation + (rotationDelta * fraction);

        this.transformState.rotationX = this.fromSkewX + ((this.toSkewX - this.fromSkewX) * fraction);
        this.transformState.rotationY = this.fromSkewY + ((this.toSkewY - this.fromSkewY) * fraction);
        this.transformState.rotationZ = this.fromPerspective + ((this.toPerspective - this.fromPerspective) * fraction);
        this.transformState.cameraDistance = this.fromAlpha + ((this.toAlpha - this.fromAlpha) * fraction);
        this.widget.setTransform(this.transformState);
    }

    /**
     * Pushes the snapshot from captureWidgetState back onto the widget. The flex setters receive
     * -1L, the same argument the getters were read with.
     */
    private void applyEndState() {
        this.widget.setFlexWidth(this.flexWidth, -1L);
        this.widget.setFlexHeight(this.flexHeight, -1L);
        this.widget.setFlexLeft(this.flexLeft, -1L);
        this.widget.setFlexRight(this.flexRight, -1L);
        this.widget.setFlexTop(this.flexTop, -1L);
        this.widget.setFlexBottom(this.flexBottom, -1L);
        this.widget.setFlexMinHeight(this.flexMinHeight, -1L);
        this.widget.setFlexMaxHeight(this.flexMaxHeight, -1L);
        this.widget.setFlexMinWidth(this.flexMinWidth, -1L);
        this.widget.setFlexMaxWidth(this.flexMaxWidth, -1L);
        this.widget.setFlexCenterY(this.flexCenterY, -1L);
        this.widget.setFlexCenterX(this.flexCenterX, -1L);
        this.widget.setOpacity(this.opacity);
        this.widget.setZIndex(this.zIndexValue);
        this.widget.setTransform(this.transform);
        this.widget.setAnchorPointValues(this.anchorPointValues);
        // Each visual property is restored when the widget reports its id as animated or when a
        // value was captured. A LuaTable background is re-applied as a gradient; anything else
        // goes to setBackgroundColor.
        if (this.widget.isAnimated(29) || backgroundColor != LuaNil.nil) {
            if (this.backgroundColor instanceof LuaTable) {
                this.widget.setGradientBackground(LuaWidget.getGradientBackgroundColors(backgroundColor),
                        LuaWidget.getGradientBackgroundAngle(backgroundColor),
                        LuaWidget.getGradientBackgroundColorStops(backgroundColor));
            } else {
                this.widget.setBackgroundColor(backgroundColor);
            }
        }
        if (this.widget.isAnimated(32) || this.borderWidth != LuaNil.nil) {
            this.widget.setBorderWidth(this.borderWidth);
        }
        if (this.widget.isAnimated(31) || gradientBorder != LuaNil.nil) {
            this.widget.setGradientBorder(LuaWidget.getGradientBackgroundColors(gradientBorder),
                    LuaWidget.getGradientBackgroundAngle(gradientBorder),
                    LuaWidget.getGradientBackgroundColorStops(gradientBorder));
        }
        if (this.widget.isAnimated(33) || this.borderColor != LuaNil.nil) {
            this.widget.setBorderColor(this.borderColor);
        }
        if (this.widget.isAnimated(34) || this.cornerRadius != LuaNil.nil) {
            this.widget.setCornerRadius(this.cornerRadius);
        }
    }

    /**
     * Saves the widget's raw attribute tables so that restoreWidgetTables can put them back after
     * the animation has changed them.
     */
    private void saveWidgetTables() {
        this.widthTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_WIDTH);
        this.heightTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_HEIGHT);
        this.topTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_TOP);
        this.bottomTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_BOTTOM);
        this.leftTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_LEFT);
        this.rightTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_RIGHT);
        this.maxHeightTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_MAX_HEIGHT);
        this.minHeightTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_MIN_HEIGHT);
        this.maxHeightTableAlt = this.widget.getTable(LuaWidget.ATTR_WIDGET_MAX_HEIGHT);
        this.minHeightTableAlt = this.widget.getTable(LuaWidget.ATTR_WIDGET_MIN_HEIGHT);
        this.centerXTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_CENTERX);
        this.centerYTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_CENTERY);
        this.opacityTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_OPACITY);
        this.zIndexTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_ZINDEX);
        this.transformTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_TRANSFORM);
        this.anchorPointTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_ANCHOR_POINT);
        this.borderWidthTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_BORDER_WIDTH);
        this.gradientBorderTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_GRADIENT_BORDER);
        this.borderColorTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_BORDER_COLOR);
        this.cornerRadiusTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_CORNER_RADIUS);
        this.backgroundColorTable = this.widget.getTable(LuaWidget.ATTR_WIDGET_BACKGROUND_COLOR);
    }

    static void stepZIndex(CSSObjectAnimator obj, DimensionValue dimensionValue, DimensionValue dimensionValue2,
            float input) {
        obj.interpolateZIndex(dimensionValue, dimensionValue2, input);
    }

    private void interpolateBorderWidth(DimensionValue from, DimensionValue to, float fraction) {
        //get
        int fromValue = (int) from.value;
        int toValue = (int) to.value;
        //compute
        int result;
        // As with corner radius, the NaN checks test the float values, since NaN floats cast to 0
        // above.
        if (Float.isNaN(from.value)) {
            if (Float.isNaN(to.value)) {
                return;
            }
            result = toValue;
        } else {
            result = fromValue;
            if (!Float.isNaN(to.value)) {
                result = (int) (fromValue + ((toValue - fromValue) * fraction));
            }
        }
        this.widget.setBorderWidth((double) result);
    }

    /**
     * Writes each saved table back under its attribute key. buildKeyframes calls this only for
     * fill mode 1, after applyEndState.
     */
    private void restoreWidgetTables() {
        this.widget.setTable(LuaWidget.ATTR_WIDGET_WIDTH, this.widthTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_HEIGHT, this.heightTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_TOP, this.topTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_BOTTOM, this.bottomTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_LEFT, this.leftTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_RIGHT, this.rightTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_MAX_HEIGHT, this.maxHeightTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_MIN_HEIGHT, this.minHeightTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_MAX_HEIGHT, this.maxHeightTableAlt);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_MIN_HEIGHT, this.minHeightTableAlt);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_CENTERX, this.centerXTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_CENTERY, this.centerYTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_OPACITY, this.opacityTable);

        this.widget.setTable(LuaWidget.ATTR_WIDGET_ZINDEX, this.zIndexTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_TRANSFORM, this.transformTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_BACKGROUND_COLOR, this.backgroundColorTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_ANCHOR_POINT, this.anchorPointTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_GRADIENT_BORDER, this.gradientBorderTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_BORDER_WIDTH, this.borderWidthTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_BORDER_COLOR, this.borderColorTable);
        this.widget.setTable(LuaWidget.ATTR_WIDGET_CORNER_RADIUS, this.cornerRadiusTable);
    }

    static void stepCornerRadius(CSSObjectAnimator obj, DimensionValue dimensionValue, DimensionValue dimensionValue2,
            float input) {
        obj.interpolateCornerRadius(dimensionValue, dimensionValue2, input);
    }

    /**
     * Decides the widget's final state once the animation is turned off. Fill modes 3 and 1
     * restore the captured snapshot, while 0 and 2 apply one boundary keyframe set chosen from
     * direction and iteration count. Any other fill mode applies nothing.
     */
    private void buildKeyframes(SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes) {
        if (this.fillMode == 3 || this.fillMode == 1) {
            applyEndState();
        } else if (this.fillMode == 0 || this.fillMode == 2) {
            if (this.direction == 0) {
                applyKeyframes(keyframes, 0, this.endUpdateMode);
            } else if (this.direction == 1) {
                applyKeyframes(keyframes, 1, this.endUpdateMode);
            } else if (this.direction == 2) {
                // For direction 2 an odd iteration count picks boundary 0 and an even count picks
                // 1; direction 3 does the opposite. Worked case: direction 2 with 3 iterations
                // picks 0, and with 4 picks 1.
                if (this.iterationCount % 2 != 0) {
                    applyKeyframes(keyframes, 0, this.endUpdateMode);
                } else {
                    applyKeyframes(keyframes, 1, this.endUpdateMode);
                }
            } else if (this.direction == 3) {
                if (this.iterationCount % 2 == 0) {
                    applyKeyframes(keyframes, 0, this.endUpdateMode);
                } else {
                    applyKeyframes(keyframes, 1, this.endUpdateMode);
                }
            }
        }

        // Fill mode 1 also puts back the saved attribute tables after applyEndState.
        if (this.fillMode == 1) {
            restoreWidgetTables();
        }
    }

    /**
     * Blends two ARGB ints one channel at a time. Worked case: 0xFF000000 to 0xFFFFFFFF at ratio
     * 0.5 keeps alpha 255 and gives each color channel 0 + (int)(255 * 0.5) = 127, so the result
     * is 0xFF7F7F7F. The & 0xff mask undoes sign extension of the alpha byte.
     */
    private int blendColor(int color1, int color2, float ratio) {
        int ai = (color1 >> 24) & 0xff;
        int ar = (color1 >> 16) & 0xff;
        int ag = (color1 >> 8) & 0xff;
        int ab = color1 & 0xff;

        int bi = (color2 >> 24) & 0xff;
        int br = (color2 >> 16) & 0xff;
        int bg = (color2 >> 8) & 0xff;
        int bb = color2 & 0xff;

        // For a ratio between 0 and 1, each channel stays between its two endpoints and within one
        // byte, so the shifted values do not overlap when ORed together.
        return (((ai + (int) ((bi - ai) * ratio)) << 24) |
                ((ar + (int) ((br - ar) * ratio)) << 16) |
                ((ag + (int) ((bg - ag) * ratio)) << 8) |
                (ab + (int) ((bb - ab) * ratio)));
    }

    /**
     * Returns without effect until onKeyframesReady has resolved a view. Otherwise it reloads the
     * endpoints for this keyframe pair and then blends them.
     */
    private void interpolateTransformStates(DimensionValue from, DimensionValue to, float fraction) {
        if (this.view == null) {
            return;
        }
        boolean toReverseDelta = this.direction == 1 || this.direction == 3;
        this.loadTransformStates(from, to);
        if (this.transformState != null) {
            this.interpolateTransform(toReverseDelta, fraction);
        }
    }

    static void stepTransformStates(CSSObjectAnimator obj, DimensionValue dimensionValue,
            DimensionValue dimensionValue2,
            float input) {
        obj.interpolateTransformStates(dimensionValue, dimensionValue2, input);
    }

    static void stepGradient(CSSObjectAnimator obj, DimensionValue dimensionValue, DimensionValue dimensionValue2,
            float input, int i) {
        obj.interpolateGradient(dimensionValue, dimensionValue2, input, i);
    }

    static void stepBuildKeyframes(CSSObjectAnimator obj, SparseArray sparseArray) {
        obj.buildKeyframes(sparseArray);
    }

    /**
     * Applies the starting boundary keyframes before a delayed animation runs, and only for fill
     * modes 2 and 1. Directions 0 and 2 use boundary set 1 and directions 1 and 3 use set 0; every
     * other combination leaves the widget unchanged.
     */
    private void addStartKeyframes(SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes, int mode) {
        if (this.direction == 0 || this.direction == 2) {
            if (this.fillMode == 2 || this.fillMode == 1) {
                applyKeyframes(keyframes, 1, mode);
            }
        } else if ((this.direction == 1 || this.direction == 3) && (this.fillMode == 2 || this.fillMode == 1)) {
            applyKeyframes(keyframes, 0, mode);
        }
    }

    /**
     * Turns the keyframes of one animation into property holders, one per animated property.
     */
    private void buildPropertyHolders(TreeMap<Float, SparseArray<DimensionValue>> map, int angle, ArrayList<PropertyValuesHolder> flexHolders, ArrayList<PropertyValuesHolder> propertyHolders) {
        // Collects keyframes per property name. Each list becomes one PropertyValuesHolder, and
        // the ObjectAnimator resolves that name against the widget.
        HashMap<String, ArrayList<Keyframe>> maps = new HashMap<>();
        Integer zero = 0;
        // Units already seen in this map. A unit's first appearance at a non-zero percent gets a
        // synthetic start keyframe; later keys of the same unit do not.
        HashSet<Integer> keyedUnits = new HashSet<>();
        // set while weight is keyed; its keyframes hold plain float values
        boolean floatKeyframes = false;
        // set once a supported widget property has been keyed
        boolean property = false;
        String propertyName = null;
        Object defaultKeyValueFloat = null;
        Keyframe keyframe;
        // TreeMap keys iterate in ascending percent order, so each property's keyframes are added
        // in time order, as the animation framework expects.
        for (float percent : map.keySet()) {
            SparseArray<DimensionValue> t = map.get(percent);
            for (int i = 0; i < t.size(); i++) {
                DimensionValue dimension = t.get(t.keyAt(i));
                float value = dimension.value;
                int unit = dimension.unit;
                floatKeyframes = unit == 2;
                Object defaultKeyValue = null;
                // Each property that has no 0% key gets a synthetic start keyframe, read from the
                // widget's current value.
                if (percent != 0 && !keyedUnits.contains(unit)) {
                    // the first keyframe is not at 0%, so start from the widget's current value
                    DimensionValue d = null;
                    Float initialValue = null;
                    if (unit == 0) {
                        // Flex units read the live value in dips. resolveFlexValue replaces a NaN
                        // reading under a flex parent, so the synthetic start keyframe has a
                        // number to interpolate from.
                        Double h = (Double) this.widget.getFlexHeight(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(0, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexHeight";
                    } else if (unit == 1) {
                        Double h = (Double) this.widget.getFlexWidth(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(1, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexWidth";
                    } else if (unit == 3) {
                        Double h = (Double) this.widget.getFlexTop(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(3, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexTop";
                    } else if (unit == 4) {
                        Double h = (Double) this.widget.getFlexLeft(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(4, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexLeft";
                    } else if (unit == 2) {
                        initialValue = this.widget.getWeight();
                        defaultKeyValue = initialValue;
                        propertyName = "weight";
                        // Weight keyframes are plain floats and its holder gets no
                        // FlexAnimationEvaluator.
                        floatKeyframes = true;
                    } else if (unit == 6) {
                        Double h = (Double) this.widget.getFlexRight(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(6, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexRight";
                    } else if (unit == 5) {
                        Double h = (Double) this.widget.getFlexBottom(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(5, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexBottom";
                    } else if (unit == 24) {
                        Double h = (Double) this.widget.getFlexMaxHeight(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(24, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexMaxHeight";
                    } else if (unit == 23) {
                        Double h = (Double) this.widget.getFlexMinHeight(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(23, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexMinHeight";
                    } else if (unit == 22) {
                        Double h = (Double) this.widget.getFlexMaxWidth(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(22, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexMaxWidth";
                    } else if (unit == 21) {
                        Double h = (Double) this.widget.getFlexMinWidth(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(21, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexMinWidth";
                    } else if (unit == 25) {
                        Double h = (Double) this.widget.getFlexCenterX(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(25, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexCenterX";
                    } else if (unit == 26) {
                        Double h = (Double) this.widget.getFlexCenterY(DimensionValue.UNIT_DIP);
                        d = new DimensionValue(26, h, zero);
                        d.kind = DimensionValue.UNIT_DIP;
                        resolveFlexValue(d);
                        propertyName = "flexCenterY";
                    } else if (unit == 27) {
                        // Non-layout properties start from the widget's live getters or its skin,
                        // and transform starts from a new Transform2D(true).
                        d = new DimensionValue(27, Float.valueOf(this.widget.getOpacity()), zero);
                        propertyName = "opacity";
                    } else if (unit == 28) {
                        d = new DimensionValue(28, Float.valueOf(this.widget.getZIndex()), zero);
                        propertyName = "zIndex";
                    } else if (unit == 7) {
                        d = new DimensionValue(7, new Transform2D(true), zero);
                        propertyName = "transform";
                    } else if (unit == 29) {
                        d = new DimensionValue(29, this.widget.getDefaultBackgroundColor(), zero, false);
                        propertyName = "backgroundColor";
                    } else if (unit == 30) {
                        d = new DimensionValue(30, this.widget.getAnchorPointValues(), zero, false);
                        propertyName = "anchorPoint";
                    } else if (unit == 31) {
                        d = new DimensionValue(31, this.widget.getDefaultGradientBorderColor(), zero, false);
                        propertyName = "borderColorGradient";
                    } else if (unit == 32) {
                        d = new DimensionValue(32, Integer.valueOf(this.widget.widgetSkin.getStrokeWidth()), zero);
                        propertyName = "borderWidth";
                    } else if (unit == 33) {
                        d = new DimensionValue(33, Integer.valueOf(this.widget.widgetSkin.getStrokeColor()), zero, false);
                        propertyName = "borderColor";
                    } else if (unit == 34) {
                        d = new DimensionValue(34, Integer.valueOf(this.widget.widgetSkin.getCornerRadius()), zero);
                        propertyName = "cornerRadius";
                    }
                    // The synthetic keyframe is placed at fraction 0. Worked case: opacity keyed
                    // only at 50 and 100 ends up with keyframes at 0 (current opacity), 0.5 and
                    // 1.0.
                    if (!floatKeyframes) {
                        keyframe = Keyframe.ofObject(0, d);
                    } else {
                        // Float mode is weight's alone, and initialValue is set for it above.
                        keyframe = Keyframe.ofFloat(0, initialValue.floatValue());
                    }
                    // The interpolator is built from the fallback of the dimension processed just
                    // before this one, which is null for the first dimension in the map.
                    keyframe.setInterpolator(createInterpolator(defaultKeyValueFloat));
                    ArrayList<Keyframe> fs = maps.get(propertyName);
                    if (fs == null) {
                        fs = new ArrayList<>();
                    }
                    fs.add(keyframe);
                    maps.put(propertyName, fs);
                }
                // Marked after the synthetic check, so a later key of the same unit never adds a
                // second start keyframe.
                keyedUnits.add(unit);
                // Remembered for the next synthetic keyframe's interpolator.
                defaultKeyValueFloat = dimension.fallback;
                if (unit == 0) {
                    propertyName = "flexHeight";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 1) {
                    propertyName = "flexWidth";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 3) {
                    propertyName = "flexTop";
                    defaultKeyValue = 0 + value;
                    property = true;
                } else if (unit == 4) {
                    propertyName = "flexLeft";
                    defaultKeyValue = 0 + value;
                    property = true;
                } else if (unit == 6) {
                    propertyName = "flexRight";
                    defaultKeyValue = 0 + value;
                    property = true;
                } else if (unit == 5) {
                    propertyName = "flexBottom";
                    defaultKeyValue = 0 + value;
                    property = true;
                } else if (unit == 2) {
                    propertyName = "weight";
                    defaultKeyValue = value;
                    property = true;
                }

                // A separate if-chain from the one above. Each unit number appears in only one of
                // the two chains, so propertyName is set once per dimension.
                if (unit == 24) {
                    propertyName = "flexMaxHeight";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 23) {
                    defaultKeyValue = value;
                    property = true;
                    propertyName = "flexMinHeight";
                } else if (unit == 22) {
                    propertyName = "flexMaxWidth";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 21) {
                    propertyName = "flexMinWidth";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 25) {
                    propertyName = "flexCenterX";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 26) {
                    propertyName = "flexCenterY";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 27) {
                    propertyName = "opacity";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 28) {
                    propertyName = "zIndex";
                    defaultKeyValue = value;
                    property = true;
                } else if (unit == 7) {
                    propertyName = "transform";
                    defaultKeyValue = value;
                    // As in loadTransformStates, a valid Transform2D has getMatrix run against the
                    // widget before it becomes a keyframe value.
                    if (ViewUtils.isValidValue(dimension.rawValue)) {
                        ((Transform2D) dimension.rawValue).getMatrix(this.widget);
                    }
                    property = true;
                } else if (unit == 29) {
                    propertyName = "backgroundColor";
                    defaultKeyValue = dimension.rawValue;
                    property = true;
                } else if (unit == 30) {
                    propertyName = "anchorPoint";
                    defaultKeyValue = dimension.rawValue;
                    property = true;
                } else if (unit == 31) {
                    propertyName = "borderColorGradient";
                    defaultKeyValue = dimension.rawValue;
                    property = true;
                } else if (unit == 32) {
                    propertyName = "borderWidth";
                    defaultKeyValue = dimension.value;
                    property = true;
                } else if (unit == 33) {
                    propertyName = "borderColor";
                    defaultKeyValue = dimension.rawValue;
                    property = true;
                } else if (unit == 34) {
                    propertyName = "cornerRadius";
                    defaultKeyValue = dimension.value;
                    property = true;
                }

                // Percent keys become fractions; 50 maps to 0.5. Weight is stored as a plain float
                // and every other property as its DimensionValue, which FlexAnimationEvaluator
                // interprets.
                keyframe = !floatKeyframes ?
                        Keyframe.ofObject(percent / 100, dimension) :
                        Keyframe.ofFloat(percent / 100, ((Float) defaultKeyValue).floatValue());
                ArrayList<Keyframe> fs = maps.get(propertyName);
                if (fs == null) {
                    fs = new ArrayList<>();
                }
                fs.add(keyframe);
                maps.put(propertyName, fs);
            }
        }
        // Converts each property's keyframe list into a holder. HashMap order is arbitrary, so
        // holder order does not follow keyframe order.
        if (maps.size() > 0) {
            Object[] keys = maps.keySet().toArray();
            PropertyValuesHolder holder;
            for (int i = 0; i < keys.length; i++) {
                propertyName = (String) keys[i];
                ArrayList<Keyframe> keyframes = maps.get(propertyName);
                if (keyframes.size() > 0) {
                    // A list that does not end at fraction 1 gets a closing keyframe holding its
                    // last value. Worked case: keys at 0 and 60 gain a keyframe at 1.0 with the 60
                    // value, so the property holds from 60% to the end.
                    if (keyframes.get(keyframes.size() - 1).getFraction() != 1) {
                        keyframes.add(Keyframe.ofObject(1, keyframes.get(keyframes.size() - 1).getValue()));
                    }
                }
                Keyframe kfs[] = new Keyframe[keyframes.size()];
                kfs = keyframes.toArray(kfs);
                holder = PropertyValuesHolder.ofKeyframe(propertyName, kfs);
                // Every holder except weight evaluates DimensionValues through
                // FlexAnimationEvaluator bound to this animator and widget.
                if (!"weight".equals(propertyName)) {
                    holder.setEvaluator(new FlexAnimationEvaluator(this, this.widget));
                }
                // property is one flag for the whole map, so once any supported unit is keyed
                // every holder from this map goes into propertyHolders.
                if (property) {
                    propertyHolders.add(holder);
                } else {
                    flexHolders.add(holder);
                }
            }
        }
    }

    /**
     * With only the start table, it is applied unchanged; with only the end table, that table is
     * applied as is. When both exist, x and y are blended and written into a fresh table as
     * strings.
     */
    private void interpolateAnchorPoint(DimensionValue from, DimensionValue to, float fraction) {
        LuaTable fromTable = (LuaTable) from.rawValue;
        LuaTable toTable = (LuaTable) to.rawValue;
        if (fromTable == null && toTable == null) {
            return;
        }
        if (toTable == null) {
            this.widget.setAnchorPointValues(fromTable);
        } else {
            if (fromTable != null) {
                // Values are coerced with mode 1 and cast to Double. Worked case: x from 0.0 to
                // 1.0 at fraction 0.25 stores "0.25".
                Double x1 = (Double) CommonUtil.coerceValue(fromTable.getTable("x"), 1);
                Double y1 = (Double) CommonUtil.coerceValue(fromTable.getTable("y"), 1);
                Double x2 = (Double) CommonUtil.coerceValue(toTable.getTable("x"), 1);
                Double y2 = (Double) CommonUtil.coerceValue(toTable.getTable("y"), 1);

                x2 = x1 + ((x2 - x1) * fraction);
                y2 = y1 + ((y2 - y1) * fraction);
                toTable = new LuaTable();
                toTable.setTable("x", String.valueOf(x2));
                toTable.setTable("y", String.valueOf(y2));
            }
            this.widget.setAnchorPointValues(toTable);
        }
    }

    private void onReset() {

    }

    /**
     * switch off animation
     *
     * @param on whether to apply the end state before cancelling
     */
    @Override
    public void onAnimationToggle(boolean on) {

        // A delayed animation that has already started gets its start state and start callback
        // applied before the animator is cancelled.
        if (this.delay > 0) {
            if (this.animator != null) {
                if (this.animator.isStarted()) {
                    restoreFinalState();
                }
            }
        }


        // Turning off with true records the pending end and, when keyframes exist, applies the
        // fill-mode end state through buildKeyframes.
        if (on) {
            this.endPending = on;
            if (this.keyframes != null && this.keyframes.size() > 0) {
                buildKeyframes(this.keyframes);
            }
        }


        // The animator is cleared after cancelling, so a later isAnimatable call returns false
        // until a new animation is set up.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

    }

    /**
     * The incoming object must be a ValueAnimator; any other type throws ClassCastException here.
     */
    @Override
    public void onValueChanged(Object o) {
        animator = (ValueAnimator)o;
    }

    @Override
    public Object getDefaultValue() {
        return animator;
    }

    @Override
    public void onKeyframesReady(SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes,
            boolean animate, Object opts, Object callbacks) {
        // With null keyframes, a holder-less ObjectAnimator is run on the native view just to
        // reach AnimationEndListener; options and callbacks are ignored.
        if (keyframes == null) {
            this.view = this.widget.getWidget();
            this.animator = ObjectAnimator.ofPropertyValuesHolder(this.view);
            this.animator.addListener(new AnimationEndListener(this));
            this.animator.start();
        } else if (keyframes.size() > 0) {
            // The parent's measured size is stored only when the view, the parent and the parent's
            // view all exist; otherwise the earlier values remain.
            if (this.widget.isParentTypeFlex()) {
                this.view = this.widget.getWidget();
                if (this.view != null && this.widget.getParent() != null &&
                        this.widget.getParent().getWidget() != null) {
                    this.parentHeight = this.widget.getParent().getWidget().getMeasuredHeight();
                    this.parentWidth = this.widget.getParent().getWidget().getMeasuredWidth();
                }
            } else {
                this.view = this.widget.getWidget();
                if (this.view != null && this.widget.getParent() != null &&
                        this.widget.getParent().getWidget() != null) {
                    this.parentHeight = this.widget.getParent().getWidget().getMeasuredHeight();
                    this.parentWidth = this.widget.getParent().getWidget().getMeasuredWidth();
                }
            }
            // The snapshot and saved tables are taken before any option is read or holder built,
            // so they reflect the widget as it was before this animation.
            this.keyframes = keyframes;
            this.captureWidgetState();
            this.saveWidgetTables();
            if (this.view != null) {
                this.originalWidth = this.view.getMeasuredWidth();
                this.originalHeight = this.view.getMeasuredHeight();
            }

            // Defaults used when options are LuaNil or a key is absent: zero duration and delay,
            // direction 0, fill mode 3 and iteration count -1. With -1 the repeat count is never
            // set, so the animator keeps its own default.
            this.duration = 0;
            this.iterationCount = -1;
            this.direction = 0;
            this.delay = 0;
            this.fillMode = 3;
            this.startCallback = null;
            this.endCallback = null;
            this.iterationEndCallback = null;

            Object options = opts;

            if (options != LuaNil.nil) {
                LuaTable optionsTable = (LuaTable) options;

                Object durationObj = optionsTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_DURATION);
                if (durationObj != LuaNil.nil) {
                    durationObj = CommonUtil.coerceValue(durationObj, 1);
                    if (durationObj != null) {
                        // Options are in seconds and converted to whole milliseconds, so 1.5
                        // becomes 1500. Negative results are clamped to 0 just below.
                        this.duration = (int) (((Double) durationObj).floatValue() * 1000.0f);
                    }
                    if (this.duration < 0) {
                        this.duration = 0;
                    }
                }
                Object delayObj = optionsTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_DELAY);
                if (delayObj != LuaNil.nil) {
                    delayObj = CommonUtil.coerceValue(delayObj, 1);
                    if (delayObj != null) {
                        this.delay = (int) (((Double) delayObj).floatValue() * 1000.0f);
                    }
                    if (this.delay < 0) {
                        this.delay = 0;
                    }
                }
                Object fillModeObj = optionsTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_FILL_MODE);
                if (fillModeObj != LuaNil.nil) {
                    fillModeObj = CommonUtil.coerceValue(fillModeObj, 1);
                    if (fillModeObj != null) {
                        // Fill mode and direction are truncated to ints with no range check.
                        // Values outside the cases handled elsewhere in this class select no
                        // end-state or start-state branch.
                        this.fillMode = (int) ((Double) fillModeObj).floatValue();
                    }
                }
                Object directionObj = optionsTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_DIRECTION);
                if (directionObj != LuaNil.nil) {
                    directionObj = CommonUtil.coerceValue(directionObj, 1);
                    if (directionObj != null) {
                        this.direction = (int) ((Double) directionObj).floatValue();
                    }
                }
                Object iterationObj = optionsTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_ITERATION_COUNT);
                if (iterationObj != LuaNil.nil) {
                    iterationObj = CommonUtil.coerceValue(iterationObj, 1);
                    if (iterationObj != null) {
                        this.iterationCount = (int) ((Double) iterationObj).floatValue();
                    }
                    // A negative count given explicitly becomes 1, while an absent count stays -1.
                    if (this.iterationCount < 0) {
                        this.iterationCount = 1;
                    }
                }
            }

            // Each callback is read from the events table; missing keys yield whatever getTable
            // returns for them, which restoreFinalState treats as no callback when it is null or
            // LuaNil.
            if (callbacks != null && callbacks != LuaNil.nil) {
                LuaTable eventsTable = (LuaTable) callbacks;
                this.endCallback = eventsTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_END);
                this.startCallback = eventsTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_START);
                this.iterationEndCallback = eventsTable.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_ITERATION_END);
            }

            ArrayList<PropertyValuesHolder> keyFrameWidgetHolders = new ArrayList<PropertyValuesHolder>();
            ArrayList<PropertyValuesHolder> keyFrameHolders = new ArrayList<PropertyValuesHolder>();

            // Each key of the outer SparseArray is one keyframe map, and all maps feed the same
            // two holder lists.
            for (int i = 0; i < keyframes.size(); i++) {
                int angle = keyframes.keyAt(i);
                TreeMap<Float, SparseArray<DimensionValue>> map = keyframes.get(angle);
                buildPropertyHolders(map, angle, keyFrameWidgetHolders, keyFrameHolders);
            }
            int holdersCount = keyFrameHolders.size();
            PropertyValuesHolder[] pvh = new PropertyValuesHolder[holdersCount];
            keyFrameHolders.toArray(pvh);
            this.animator = null;
            // Only holders in keyFrameHolders reach the animator, and the animator targets the
            // LuaWidget, so holder names must match the widget's animatable properties.
            if (holdersCount > 0) {
                /**
                 * Create the object animators.
                 */
                this.animator = ObjectAnimator.ofPropertyValuesHolder(this.widget, pvh);
                // Iteration count 0 loops forever and n > 0 repeats n - 1 times, so a count of 3
                // gives 2 repeats.
                if (iterationCount == 0) {
                    this.animator.setRepeatCount(ValueAnimator.INFINITE);
                } else if (iterationCount > 0) {
                    this.animator.setRepeatCount(iterationCount - 1);
                }

                // Directions 2 and 3 alternate on each repeat, and directions 1 and 3 below also
                // run through ReverseInterpolator.
                if (direction == 2 || direction == 3) {
                    this.animator.setRepeatMode(ValueAnimator.REVERSE);
                }

                this.animator.setStartDelay(delay);
            }


            // With no holders the animator stays null, so no duration, listeners or start are set
            // and isAnimatable reports false.
            if (this.animator == null) {
                return;
            }

            this.animator.setDuration(this.duration);

            if (this.direction == 1 || this.direction == 3) {
                this.animator.setInterpolator(new ReverseInterpolator());
            } else {
                this.animator.setInterpolator(new LinearInterpolator());
            }
            // The update listener and CssAnimatorListener are attached on every build; the
            // listener also receives this keyframe set.
            this.animator.addUpdateListener(new WidgetAnimationListener4(this));
            this.animator.addListener(new CssAnimatorListener(this, keyframes));
            // A delayed animation shows its start state at once and posts PendingRunnable to run
            // after the delay, but only when a view exists.
            if (this.delay > 0) {
                addStartKeyframes(keyframes, this.startUpdateMode);
                if (this.view != null) {
                    this.view.postDelayed(new PendingRunnable(this), this.delay);
                }
            }
            // When animate is false, the animator is fully configured but left for a later caller
            // to start.
            if (animate) {
                this.animator.start();
            }
            // The holder lists are local and already copied into the animator, so clearing them
            // does not affect the running animation.
            keyFrameWidgetHolders.clear();
            keyFrameHolders.clear();
        }

    }

    @Override
    public boolean isAnimatable() {
        // Returns false when no animator exists, which happens after onAnimationToggle and when
        // no property holder was built.
        return this.animator != null && this.animator.isRunning();
    }
}
