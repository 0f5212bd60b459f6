/*
 * Turns keyframe tables from script code into Android view animations for one LuaWidget, and runs
 * them. onKeyframesReady is the entry point. It snapshots the view's and parent's measured sizes
 * and reads duration, delay, direction, fill mode, iteration count and event callbacks from two
 * Lua tables. buildAnimations, helped by applyInitialFrame for lead-in segments, then converts
 * each property's percentage keyframes into AnimationConfig objects. These are grouped into
 * AnimationSets keyed by start time and handed to a runnable posted after the delay;
 * playAnimationSet starts one set per call and attaches a listener holding that set's index.
 * Package-level static accessors let those listeners fire the callbacks, reach private state, and
 * restore or apply the final layout.
 */
package melvoRix.bridge;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.TreeMap;

public class CssViewAnimator
extends WidgetLayoutHelper {
    /**
     * Log tag passed along when a script callback throws.
     */
    private static final String TAG = "CSSViewAnimations";
    /**
     * The outer key is a property code (height, width, translate, scale and so on). The TreeMap
     * key is a keyframe offset in percent, kept in ascending order, and the inner SparseArray
     * holds that frame's values.
     */
    private SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes;
    /**
     * Total run time in milliseconds, 2000 unless configured; every segment's length and start
     * offset is a percentage of it.
     */
    private int duration;
    /**
     * Number of runs; a script value of 0 is stored as Integer.MAX_VALUE.
     */
    private int iterationCount;
    private int delay;
    /**
     * Snapshot of weight, width and height taken in onKeyframesReady before anything animates.
     * restoreLayout writes it back, and property codes 5 and 6 subtract the size from their
     * positions.
     */
    private float originalWeight;
    private int direction;
    private int originalWidth;
    private int originalHeight;
    /**
     * Parent's measured size in pixels, used to turn percent values into pixels; it stays 0 until
     * onKeyframesReady reads it.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    /**
     * The widget's own view, set in onKeyframesReady; it is used for scrolling, sizes and the
     * posted runnable.
     */
    private View target;
    /**
     * Each callback field is null, LuaNil.nil or a script Function, and the fire methods skip the
     * first two.
     */
    private Object iterationEndCallback;
    private Object endEventCallback;
    private Object startEventCallback;
    /**
     * Read from the config table with a default of 0, and exposed to listeners through
     * getFillMode.
     */
    private int fillMode;
    ViewGroup.LayoutParams layoutParams;
    /**
     * Extra pixel shift added to translate positions. It is reset to 0 for every animation built,
     * and is set from the view's current scroll only in the lead-in cases of applyInitialFrame.
     */
    private int scrollOffset = 0;

    public CssViewAnimator(LuaWidget luaWidget) {
        this.widget = luaWidget;
    }

    /**
     * Runs the iteration callback with this animator as its only argument. Unlike the start and
     * end callbacks it is not cleared, so it can fire on every iteration. An exception thrown by
     * the script is caught, and its stack trace is logged under TAG.
     */
    private void fireIterationEnd() {
        if (this.iterationEndCallback != null && this.iterationEndCallback != LuaNil.nil) {
            try {
                ((Function)this.iterationEndCallback).execute(new Object[]{this});
            }
            catch (Exception exception) {
                KonyApplication.rz().Wcz(2, TAG, Log.getStackTraceString((Throwable)exception));
            }
        }
    }

    /**
     * Converts one property's keyframes into animations appended to arrayList2: one per value for
     * each pair of consecutive offsets. arrayList is only passed on to applyInitialFrame. A single
     * keyframe has no pair, so only the lead-in from applyInitialFrame is produced.
     */
    private void buildAnimations(TreeMap<Float, SparseArray<DimensionValue>> treeMap, int n, ArrayList<AnimationHolder> arrayList, ArrayList<AnimationHolder> arrayList2) {
        if (treeMap.size() == 1) {
            this.applyInitialFrame(treeMap, n, arrayList, arrayList2);
        }
        Object[] arrobject = treeMap.keySet().toArray();
        int n2 = 0;
        while (n2 < arrobject.length - 1) {
            float f = ((Float)arrobject[n2]).floatValue();
            float f2 = ((Float)arrobject[n2 + 1]).floatValue();
            SparseArray<DimensionValue> sparseArray = treeMap.get(Float.valueOf(f));
            SparseArray<DimensionValue> sparseArray2 = treeMap.get(Float.valueOf(f2));
            // Each value of the earlier frame is paired with the later frame's value, looked up by
            // the earlier value's unit field.
            for (int i = 0; i < sparseArray.size(); ++i) {
                AnimationHolder holder = new AnimationHolder();
                DimensionValue dimensionValue = sparseArray.get(sparseArray.keyAt(i));
                DimensionValue dimensionValue2 = sparseArray2.get(dimensionValue.unit);
                float f3 = dimensionValue.value;
                float f4 = dimensionValue2.value;
                // Segment length and start are fractions of duration. With duration 2000 and
                // offsets 25 and 75, n4 = 2000 * 0.5 = 1000 ms and n5 = 2000 * 0.25 = 500 ms.
                int n4 = (int)((float)this.duration * ((f2 - f) / 100.0f));
                int n5 = (int)((float)this.duration * (f / 100.0f));
                Interpolator interpolator = this.createInterpolator(dimensionValue.fallback);
                this.scrollOffset = 0;
                int n3 = n;
                // When the first offset is above 0, say 20, a lead-in runs from the view's current
                // state to that first frame, covering 0 to 20 percent of duration.
                if (f != 0.0f && n2 == 0) {
                    this.applyInitialFrame(treeMap, n3, arrayList, arrayList2);
                }
                AnimationConfig animationConfig;
                // Each property key gets its own animation type
                if (n3 == 0) {
                    // Values are percentages of the parent's size: f3 = 50 with parentHeight 800
                    // gives a start height of 400 px.
                    animationConfig = new WidgetAnimation(this.widget, 0.0f, (int)(f3 / 100.0f * (float)this.parentHeight), 0.0f, (int)(f4 / 100.0f * (float)this.parentHeight));
                } else if (n3 == 1) {
                    animationConfig = new WidgetAnimation(this.widget, (int)(f3 / 100.0f * (float)this.parentWidth), 0.0f, (int)(f4 / 100.0f * (float)this.parentWidth), 0.0f);
                } else if (n3 == 3) {
                    animationConfig = new InterpolatedTranslateAnimation(0.0f, 0.0f, (int)(f3 / 100.0f * (float)this.parentHeight) + this.scrollOffset, (int)(f4 / 100.0f * (float)this.parentHeight) + this.scrollOffset);
                } else if (n3 == 4) {
                    animationConfig = new InterpolatedTranslateAnimation((int)(f3 / 100.0f * (float)this.parentWidth) + this.scrollOffset, (int)(f4 / 100.0f * (float)this.parentWidth) + this.scrollOffset, 0.0f, 0.0f);
                } else if (n3 == 2) {
                    // Weight values are percentages of the widget's current weight: 50 with a
                    // weight of 2 gives (int) 1.0 = 1.
                    int from = (int)(f3 / 100.0f * this.widget.getWeight());
                    int to = (int)(f4 / 100.0f * this.widget.getWeight());
                    animationConfig = new WeightAnimation(this.widget, from, to);
                } else if (n3 == 5) {
                    // Codes 5 and 6 shift the translation back by the view's original size, so the
                    // view's far edge lands at the percentage position.
                    animationConfig = new InterpolatedTranslateAnimation(0.0f, 0.0f, (int)(f3 / 100.0f * (float)this.parentHeight) + this.scrollOffset - this.originalHeight, (int)(f4 / 100.0f * (float)this.parentHeight) + this.scrollOffset - this.originalHeight);
                } else if (n3 == 6) {
                    animationConfig = new InterpolatedTranslateAnimation((int)(f3 / 100.0f * (float)this.parentWidth) + this.scrollOffset - this.originalWidth, (int)(f4 / 100.0f * (float)this.parentWidth) + this.scrollOffset - this.originalWidth, 0.0f, 0.0f);
                } else if (n3 == 9) {
                    animationConfig = new InterpolatedTranslateAnimation((int)(f3 / 100.0f * (float)this.parentWidth) + this.scrollOffset, (int)(f4 / 100.0f * (float)this.parentWidth) + this.scrollOffset, 0.0f, 0.0f);
                } else if (n3 == 10) {
                    animationConfig = new InterpolatedTranslateAnimation(0.0f, 0.0f, (int)(f3 / 100.0f * (float)this.parentHeight) + this.scrollOffset, (int)(f4 / 100.0f * (float)this.parentHeight) + this.scrollOffset);
                } else if (n3 == 15) {
                    // Codes 15 to 19 use the raw values truncated to int, not percentages of the
                    // parent.
                    animationConfig = new ViewPropertyAnimation(this.target, (int)f3, (int)f4, -1, -1, ViewPropertyAnimation.AXIS_X);
                } else if (n3 == 16) {
                    animationConfig = new ViewPropertyAnimation(this.target, (int)f3, (int)f4, -1, -1, ViewPropertyAnimation.AXIS_Y);
                } else if (n3 == 12) {
                    // The pivot is the view's centre computed with integer division, so a width of
                    // 101 gives 50.
                    float f29 = this.originalWidth / 2;
                    float f30 = this.originalHeight / 2;
                    animationConfig = new InterpolatingScaleAnimation((int)f3, (int)f4, 1.0f, 1.0f, f29, f30);
                } else if (n3 == 13) {
                    float f33 = this.originalWidth / 2;
                    float f34 = this.originalHeight / 2;
                    animationConfig = new InterpolatingScaleAnimation(1.0f, 1.0f, (int)f3, (int)f4, f33, f34);
                } else if (n3 == 18) {
                    animationConfig = new FlipAnimation(this.target, (int)f3, (int)f4, -1, -1, FlipAnimation.AXIS_X);
                } else if (n3 == 19) {
                    animationConfig = new FlipAnimation(this.target, (int)f3, (int)f4, -1, -1, FlipAnimation.AXIS_Y);
                } else if (n3 == 20) {
                    // Code 20 uses only the later frame's value; the earlier value is ignored.
                    animationConfig = new InterpolatedWidgetAnimation(this.widget, (int)f4);
                } else {
                    // An unknown property code produces no animation and no holder.
                    continue;
                }
                animationConfig.setDuration(n4);
                // Start delay carries the segment's offset here. onKeyframesReady uses it to group
                // animations into sets and then sets it to zero.
                animationConfig.setStartDelay(n5);
                animationConfig.applyInterpolator(interpolator);
                holder.setConfig(animationConfig);
                arrayList2.add(holder);
            }
            ++n2;
        }
    }

    /**
     * Restores the original layout when the view's original measured size exceeded the parent's in
     * either dimension.
     */
    private void clampLayout() {
        if (this.originalWidth > this.parentWidth || this.originalHeight > this.parentHeight) {
            this.restoreLayout();
        }
    }

    /**
     * Runs the end callback once with this animator and then drops it, so later calls do nothing.
     * If the script throws, the failure is logged and the callback is still cleared.
     */
    private void fireAnimationEnd() {
        if (this.endEventCallback != null && this.endEventCallback != LuaNil.nil) {
            try {
                ((Function)this.endEventCallback).execute(new Object[]{this});
                this.endEventCallback = null;
            }
            catch (Exception exception) {
                KonyApplication.rz().Wcz(2, TAG, Log.getStackTraceString((Throwable)exception));
            }
        }
        this.endEventCallback = null;
    }

    /**
     * Writes back the snapshot from onKeyframesReady: height, width and weight. Each scrollTo call
     * resets one axis of the scroll to 0.
     */
    private void restoreLayout() {
        this.widget.setHeight((int)this.originalHeight);
        this.widget.setWidth((int)this.originalWidth);
        View view = this.target;
        view.scrollTo(view.getScrollX(), 0);
        view = this.target;
        view.scrollTo(0, view.getScrollY());
        this.widget.setWeight(this.originalWeight);
    }

    /**
     * One-shot start callback. A LuaNil.nil value is only cleared, and a Function is run with this
     * animator. On every path the field ends up null, so later iterations do not fire it again.
     */
    private void fireAnimationStart() {
        if (this.startEventCallback != null) {
            if (this.startEventCallback == LuaNil.nil) {
                this.startEventCallback = null;
                return;
            }
            try {
                ((Function)this.startEventCallback).execute(new Object[]{this});
            }
            catch (Exception exception) {
                KonyApplication.rz().Wcz(2, TAG, Log.getStackTraceString((Throwable)exception));
            }
        }
        this.startEventCallback = null;
    }

    /**
     * Builds lead-in animations that start from the view's live state and end at a keyframe's
     * value. The live state is the current height, width, scroll or weight, or 0 for scale and
     * flip. Each uses a linear interpolator and zero start delay, and lasts for that keyframe's
     * offset as a percentage of duration.
     */
    private void applyInitialFrame(TreeMap<Float, SparseArray<DimensionValue>> treeMap, int n, ArrayList<AnimationHolder> arrayList, ArrayList<AnimationHolder> arrayList2) {
        Object[] arrobject = treeMap.keySet().toArray();
        // The bound visits the first key even when it is the only one, and otherwise every key
        // except the last: keys 20, 60 and 100 give two passes.
        for (int i = 0; i < Math.max(arrobject.length - 1, 1); ++i) {
            float f = ((Float)arrobject[i]).floatValue();
            SparseArray<DimensionValue> sparseArray = treeMap.get(Float.valueOf(f));
            for (int j = 0; j < sparseArray.size(); ++j) {
                float value = sparseArray.get(sparseArray.keyAt(j)).value;
                AnimationHolder holder = new AnimationHolder();
                LinearInterpolator interpolator = new LinearInterpolator();
                this.scrollOffset = 0;
                // An offset of 20 with a duration of 2000 gives a 400 ms lead-in.
                int n3 = (int)(f / 100.0f * (float)this.duration);
                AnimationConfig animationConfig;
                if (n == 0) {
                    int height = this.target.getHeight();
                    int n4 = (int)(value / 100.0f * (float)this.parentHeight);
                    animationConfig = new WidgetAnimation(this.widget, 0.0f, height, 0.0f, n4);
                } else if (n == 1) {
                    int width = this.target.getWidth();
                    int n5 = (int)(value / 100.0f * (float)this.parentWidth);
                    animationConfig = new WidgetAnimation(this.widget, width, 0.0f, n5, 0.0f);
                } else if (n == 3 || n == 10) {
                    // The translation starts at minus the current scroll, so it begins where the
                    // scrolled content currently appears.
                    this.scrollOffset = -this.target.getScrollY();
                    int n8 = (int)(value / 100.0f * (float)this.parentHeight);
                    animationConfig = new InterpolatedTranslateAnimation(0.0f, 0.0f, this.scrollOffset, n8);
                } else if (n == 4 || n == 9) {
                    this.scrollOffset = -this.target.getScrollX();
                    int n7 = (int)(value / 100.0f * (float)this.parentWidth) + this.scrollOffset;
                    animationConfig = new InterpolatedTranslateAnimation(this.scrollOffset, n7, 0.0f, 0.0f);
                } else if (n == 2) {
                    int from = (int)this.widget.getWeight();
                    // The start is the full current weight, and the end is the frame value taken
                    // as a percentage of that weight.
                    int to = (int)(value / 100.0f * this.widget.getWeight());
                    animationConfig = new WeightAnimation(this.widget, from, to);
                } else if (n == 5) {
                    this.scrollOffset = -this.target.getScrollY();
                    float f6 = value / 100.0f * (float)this.parentHeight;
                    // In this method codes 5 and 6 use LuaWidgetAnimation rather than the
                    // translate class used in buildAnimations.
                    animationConfig = new LuaWidgetAnimation(this.widget, 0, this.scrollOffset - this.originalHeight, 0, (int)(f6 - (float)this.originalHeight));
                } else if (n == 6) {
                    this.scrollOffset = -this.target.getScrollX();
                    int n6 = (int)(value / 100.0f * (float)this.parentWidth) + this.scrollOffset - this.originalWidth;
                    animationConfig = new LuaWidgetAnimation(this.widget, this.scrollOffset - this.originalWidth, 0, n6, 0);
                } else if (n == 15) {
                    animationConfig = new ViewPropertyAnimation(this.target, 0, (int)value, -1, -1, ViewPropertyAnimation.AXIS_X);
                } else if (n == 16) {
                    animationConfig = new ViewPropertyAnimation(this.target, 0, (int)value, -1, -1, ViewPropertyAnimation.AXIS_Y);
                } else if (n == 12) {
                    float f5 = this.originalWidth / 2;
                    float f6 = this.originalHeight / 2;
                    // Scale lead-ins start from 0 on the animated axis and keep the other axis at
                    // 1.
                    animationConfig = new InterpolatingScaleAnimation(0.0f, (int)value, 1.0f, 1.0f, f5, f6);
                } else if (n == 13) {
                    float f2 = this.originalWidth / 2;
                    float f3 = this.originalHeight / 2;
                    animationConfig = new InterpolatingScaleAnimation(1.0f, 1.0f, 0.0f, (int)value, f2, f3);
                } else if (n == 18) {
                    animationConfig = new FlipAnimation(this.target, 0, (int)value, -1, -1, FlipAnimation.AXIS_X);
                } else if (n == 19) {
                    animationConfig = new FlipAnimation(this.target, 0, (int)value, -1, -1, FlipAnimation.AXIS_Y);
                } else if (n == 20) {
                    animationConfig = new InterpolatedWidgetAnimation(this.widget, (int)value);
                } else {
                    continue;
                }
                animationConfig.setDuration(n3);
                animationConfig.setStartDelay(0);
                animationConfig.applyInterpolator(interpolator);
                holder.setConfig(animationConfig);
                arrayList2.add(holder);
            }
        }
    }

    // Accessors used by the listener and runnable classes of this package
    static void callFireAnimationEnd(CssViewAnimator cssViewAnimator) {
        cssViewAnimator.fireAnimationEnd();
    }

    static void setIterationCount(CssViewAnimator cssViewAnimator, int iterationCount) {
        cssViewAnimator.iterationCount = iterationCount;
    }

    static void callFireIterationEnd(CssViewAnimator cssViewAnimator) {
        cssViewAnimator.fireIterationEnd();
    }

    static void callFireAnimationStart(CssViewAnimator cssViewAnimator) {
        cssViewAnimator.fireAnimationStart();
    }

    static void callClampLayout(CssViewAnimator cssViewAnimator) {
        cssViewAnimator.clampLayout();
    }

    /**
     * Returns the same keyframe map that was given to onKeyframesReady.
     */
    static SparseArray getKeyframes(CssViewAnimator cssViewAnimator) {
        return cssViewAnimator.keyframes;
    }

    static int getIterationCount(CssViewAnimator cssViewAnimator) {
        return cssViewAnimator.iterationCount;
    }

    static void callRestoreLayout(CssViewAnimator cssViewAnimator) {
        cssViewAnimator.restoreLayout();
    }

    static void callApplyFinalFrame(CssViewAnimator cssViewAnimator, SparseArray sparseArray, int n) {
        cssViewAnimator.applyFinalFrame(sparseArray, n);
    }

    static int getDirection(CssViewAnimator cssViewAnimator) {
        return cssViewAnimator.direction;
    }

    static int getFillMode(CssViewAnimator cssViewAnimator) {
        return cssViewAnimator.fillMode;
    }

    /**
     * Sets the view to one keyframe's values directly, without animation, for each property in
     * sparseArray. n chooses the frame: 0 takes the last offset, 1 the first, and any other value
     * the offset 0.0.
     */
    private void applyFinalFrame(SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> sparseArray, int n) {
        for (int i = 0; i < sparseArray.size(); ++i) {
            float f;
            int n2 = sparseArray.keyAt(i);
            TreeMap<Float, SparseArray<DimensionValue>> treeMap = sparseArray.get(n2);
            // A property with no keyframes is skipped.
            if (treeMap.size() == 0) continue;
            Object[] arrobject = treeMap.keySet().toArray();
            if (n == 0) {
                f = ((Float)arrobject[arrobject.length - 1]).floatValue();
            } else {
                f = n == 1 ? ((Float)arrobject[0]).floatValue() : 0.0f;
            }
            SparseArray<DimensionValue> sparseArray2 = treeMap.get(Float.valueOf(f));
            for (int j = 0; j < sparseArray2.size(); ++j) {
                Integer n3;
                DimensionValue dimensionValue = sparseArray2.get(sparseArray2.keyAt(j));
                if (dimensionValue == null) continue;
                float value = dimensionValue.value;
                if (n2 == 0) {
                    n3 = (int)(value / 100.0f * (float)this.parentHeight);
                    this.widget.setHeight(n3.intValue());
                    continue;
                }
                if (n2 == 1) {
                    n3 = (int)(value / 100.0f * (float)this.parentWidth);
                    this.widget.setWidth(n3.intValue());
                    continue;
                }
                if (n2 == 3) {
                    n3 = (int)(value / 100.0f * (float)this.parentHeight);
                    View view = this.target;
                    // Translate codes are applied as scroll positions with the pixels negated,
                    // because scrolling content by +x shows it moved by -x. For example, 25
                    // percent of an 800 px parent becomes scrollY -200.
                    view.scrollTo(view.getScrollX(), -n3.intValue());
                    continue;
                }
                if (n2 == 4) {
                    n3 = (int)(value / 100.0f * (float)this.parentWidth);
                    View view = this.target;
                    view.scrollTo(-n3.intValue(), this.target.getScrollY());
                    continue;
                }
                if (n2 == 2) {
                    // Weight is set to the frame value as a percentage of the widget's current
                    // weight.
                    Float f3 = value / 100.0f * this.widget.getWeight();
                    this.widget.setWeight(f3.floatValue());
                    continue;
                }
                if (n2 == 5) {
                    n3 = (int)(value / 100.0f * (float)this.parentHeight);
                    View view = this.target;
                    view.scrollTo(view.getScrollX() - this.originalHeight, -n3.intValue() - this.originalHeight);
                    continue;
                }
                if (n2 == 6) {
                    n3 = (int)(value / 100.0f * (float)this.parentWidth);
                    View view = this.target;
                    view.scrollTo(-n3.intValue() - this.originalWidth, this.target.getScrollY() - this.originalWidth);
                    continue;
                }
                if (n2 != 20) continue;
                // Code 20 sets visibility from the value truncated to int. Any code not matched
                // above is skipped.
                this.widget.setVisible((int)value);
            }
        }
    }

    /**
     * Starts the AnimationSet at index n of sparseArray, whose keys are start offsets in ascending
     * order, and attaches a listener built with the same index, sets and view. When bl is true, a
     * negative index ends playback and each animation gets its applied interpolator. Otherwise, an
     * index at or past the set count ends playback and each animation gets its default
     * interpolator.
     */
    void playAnimationSet(View view, SparseArray<AnimationSet> sparseArray, int n, boolean bl) {
        AnimationSet animationSet;
        Animation.AnimationListener listener;
        if (bl) {
            if (n < 0) {
                return;
            }
            animationSet = sparseArray.get(sparseArray.keyAt(n));
            for (Animation animation : animationSet.getAnimations()) {
                // The cast requires every animation in the set to implement AnimationConfig.
                animation.setInterpolator(((AnimationConfig)animation).getAppliedInterpolator());
            }
            view.startAnimation(animationSet);
            listener = new StepAnimationListener(this, n, sparseArray, view, bl);
        } else {
            if (sparseArray.size() <= n) {
                return;
            }
            animationSet = sparseArray.get(sparseArray.keyAt(n));
            for (Animation animation : animationSet.getAnimations()) {
                animation.setInterpolator(((AnimationConfig)animation).getDefaultInterpolator());
            }
            view.startAnimation(animationSet);
            listener = new AnimationStepListener(this, n, view, sparseArray, bl);
        }
        animationSet.setAnimationListener(listener);
    }

    /**
     * sparseArray is keyed by property code, object is the config table and object2 the events
     * table; either table may be LuaNil.nil. An empty keyframe map returns before any state is
     * touched.
     */
    @Override
    public void onKeyframesReady(SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> sparseArray, boolean bl, Object object, Object object2) {
        if (sparseArray.size() <= 0) {
            return;
        }
        // Sizes are read here, before any animation changes them, so percentages refer to the
        // parent's measured size and restoreLayout can return the view to this snapshot.
        this.parentHeight = this.widget.getParent().getWidget().getMeasuredHeight();
        this.parentWidth = this.widget.getParent().getWidget().getMeasuredWidth();
        this.target = this.widget.getWidget();
        this.originalHeight = this.target.getMeasuredHeight();
        this.originalWidth = this.target.getMeasuredWidth();
        this.originalWeight = this.widget.getWeight();
        // Defaults used when the config table is nil or lacks a key.
        this.duration = 2000;
        this.iterationCount = 1;
        this.direction = 0;
        this.delay = 0;
        this.fillMode = 0;
        this.keyframes = sparseArray;
        this.startEventCallback = null;
        this.endEventCallback = null;
        this.iterationEndCallback = null;
        // Events are read before config so that an iteration count of 0, handled below, can clear
        // the end and iteration callbacks afterwards.
        if (object2 != LuaNil.nil) {
            LuaTable events = (LuaTable)object2;
            this.endEventCallback = events.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_END);
            this.startEventCallback = events.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_START);
            this.iterationEndCallback = events.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_EVENTS_ITERATION_END);
        }
        if (object != LuaNil.nil) {
            LuaTable config = (LuaTable)object;
            Object entry = config.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_DURATION);
            if (entry != LuaNil.nil) {
                // Lua numbers arrive as Double and are truncated, so a duration of 1500.7 becomes
                // 1500 ms.
                this.duration = ((Double)entry).intValue();
            }
            if ((entry = config.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_DELAY)) != LuaNil.nil) {
                this.delay = ((Double)entry).intValue();
            }
            if ((entry = config.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_FILL_MODE)) != LuaNil.nil) {
                this.fillMode = ((Double)entry).intValue();
            }
            if ((entry = config.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_DIRECTION)) != LuaNil.nil) {
                this.direction = ((Double)entry).intValue();
            }
            entry = config.getTable(LuaWidget.ATTR_WIDGET_ANIMATION_ITERATION_COUNT);
            if (entry != LuaNil.nil) {
                this.iterationCount = ((Double)entry).intValue();
                if (this.iterationCount == 0) {
                    // A count of 0 means run without end: it becomes Integer.MAX_VALUE, and the
                    // end and iteration-end callbacks are dropped.
                    this.iterationCount = Integer.MAX_VALUE;
                    this.iterationEndCallback = null;
                    this.endEventCallback = null;
                }
            }
        }
        ArrayList<AnimationHolder> list = new ArrayList<>();
        ArrayList<AnimationHolder> holders = new ArrayList<>();
        // Each property code is built from its own keyframes, and all results are collected in
        // holders.
        for (int i = 0; i < sparseArray.size(); ++i) {
            int n = sparseArray.keyAt(i);
            this.buildAnimations(sparseArray.get(n), n, list, holders);
        }
        if (holders.size() > 0) {
            // Animations sharing the same start time are played together in one set
            SparseArray<AnimationSet> sets = new SparseArray<>();
            for (int n = 0; n < holders.size(); ++n) {
                AnimationConfig animationConfig = holders.get(n).getConfig();
                // Sets are keyed by start offset in ms. Animations starting at 0 and 500 ms form
                // two sets, and because SparseArray keeps its keys sorted, set index order matches
                // start order.
                int n2 = sets.indexOfKey((int)animationConfig.getStartDelay());
                AnimationSet animationSet;
                if (n2 < 0) {
                    animationSet = new AnimationSet(false);
                    sets.put((int)animationConfig.getStartDelay(), animationSet);
                } else {
                    animationSet = sets.get(sets.keyAt(n2));
                }
                if (animationSet != null) {
                    // The delay is set to zero because the set's key already carries the start
                    // time.
                    animationConfig.setStartDelay(0L);
                    animationSet.addAnimation(animationConfig.createAnimation());
                }
            }
            // After delay ms the runnable receives the ordered sets. If no animation was built,
            // nothing is posted and no callback fires.
            this.target.postDelayed(new WidgetPositionRunnable(this, sets), this.delay);
        }
    }
}
