/*
 * Animates a widget's layout and look from keyframe data. applyKeyframes takes one frame per
 * property (the first, the last or the one at time 0), turns each value into pixels or a percent
 * through resolveValue and resolveSizeMode, and passes it to the widget's flex or style setters.
 * It then records the value in the widget's script table through updateWidgetTable, which fillMode
 * filters. getFlexValue copies the view's flex layout params, overwrites them with one frame's
 * values and runs the parent's flex algorithm to read back a computed value. createInterpolator
 * turns a script curve value into an Android Interpolator, and sendUiMessage posts the widget in a
 * Message.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Only widget is set by a constructor here. view and keyframes must be assigned before
 * getFlexValue runs, and autoWidthValue and autoHeightValue before UNIT_AUTO values are resolved.
 */
public class WidgetLayoutHelper {
    protected LuaWidget widget;
    protected View view;
    /**
     * The outer key is the runtime property key, as the branches of applyKeyframes use it (0
     * height, 1 width, 3 top, 27 opacity and so on). The TreeMap orders frames by time, and the
     * innermost SparseArray holds the DimensionValue entries of one frame.
     */
    protected SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes;

    protected int parentHeight = 0;
    protected int parentWidth = 0;
    /**
     * startUpdateMode and endUpdateMode are compared with the mode that applyKeyframes passes to
     * updateWidgetTable; by default they are 1 and 2.
     */
    protected int startUpdateMode = 1;
    protected int endUpdateMode = 2;
    /**
     * Filters table writes in updateWidgetTable: 3 blocks every write, 0 drops writes made in
     * startUpdateMode, 1 drops writes made in endUpdateMode, and any other value lets all writes
     * through.
     */
    protected int fillMode;
    protected int originalHeight;
    protected Object endCallback;
    protected int originalWidth;
    protected int duration;
    /**
     * autoHeightValue and autoWidthValue are returned by resolveDimension for UNIT_AUTO height and
     * width; any other property in UNIT_AUTO resolves to 0.
     */
    protected int autoHeightValue;
    protected int autoWidthValue;
    protected Object startValue;
    protected Object endValue;
    protected Object userData;
    protected int iterationCount;
    protected int direction;
    protected int delay;
    protected Object startCallback;
    protected Object iterationEndCallback;

    /**
     * Several of these share a value: TYPE_DEFAULT, TYPE_ABSOLUTE and TYPE_NONE are all 0, and
     * MODE_MATCH_PARENT and MODE_FILL are both 3. A comparison against one of them also matches
     * the others.
     */
    protected static final int TYPE_DEFAULT = 0;
    protected static final int TYPE_ABSOLUTE = 0;
    protected static final int TYPE_RELATIVE = 2;
    protected static final int TYPE_FLEX = 3;
    protected static final int TYPE_NONE = 0;
    protected static final int TYPE_CENTER = 5;
    protected static final int TYPE_ANCHOR = 4;
    protected static final int UNIT_PERCENT_FLEX = 1;
    protected static final int UNIT_PX = 1;
    protected static final int MODE_PERCENT = 2;
    protected static final int MODE_MATCH_PARENT = 3;
    protected static final int MODE_FILL = 3;
    protected static final int MODE_EXACT = 1;
    protected static final int MODE_WRAP = 2;

    /**
     * Returns the dimension's kind; for a default kind inside a flex parent the
     * parent's (or the flex widget's) default unit decides it instead.
     *
     * @param dimension The DimensionValue containing the kind
     * @return The resolved kind
     */
    private int resolveSizeMode(DimensionValue dimension) {
        int sizeMode = dimension.kind;
        // Only the default kind is rewritten, and only when the widget sits in a flex parent that
        // is a GestureWidget; any other kind is returned unchanged.
        if (dimension.kind == DimensionValue.UNIT_DEFAULT && widget.isParentTypeFlex() && widget.getParent() instanceof GestureWidget) {
            long v = ((GestureWidget) widget.getParent()).getDefaultUnitSize();
            // A FlexWidget uses its own default unit in place of its parent's.
            if (widget instanceof FlexWidget)
                v = ((GestureWidget) widget).getDefaultUnitSize();
            // A default unit that matches none of these three literals leaves sizeMode as
            // UNIT_DEFAULT, which resolveDimension turns into 0.
            if (v == 268435456L) {
                sizeMode = DimensionValue.UNIT_EM;
            } else if (v == 805306368L) {
                sizeMode = DimensionValue.UNIT_DIP;
            } else if (v == 536870912L) {
                sizeMode = DimensionValue.UNIT_PERCENT;
            }
        }
        return sizeMode;
    }

    /**
     * Leaves widget null, so it must be assigned before any method that reads it is called.
     */
    public WidgetLayoutHelper() {

    }

    public WidgetLayoutHelper(LuaWidget widget) {
        this.widget = widget;
    }

    /**
     * The third argument is the update mode from applyKeyframes, despite its name. Example with
     * fillMode 0 and the default modes: a call made with mode 1 is dropped and a call made with
     * mode 2 reaches widget.setTable.
     */
    private void updateWidgetTable(String key, Object value, int sizeMode) {
        // When fillMode is 3 the table is never written, whatever the key.
        if (fillMode != 3) {
            // Skip the table update for these mode combinations
            if (fillMode == 0 && sizeMode == startUpdateMode) { }
            else if (fillMode == 1 && sizeMode == endUpdateMode) { }
            else {
                widget.setTable(key, value);
            }
        }
    }
    /*
     * Helper method to build Gradient table
     */
    private LuaTable buildGradientTable(Object rawValue) {
        // Each part falls back to the widget skin on its own, so a raw value that carries only
        // colors still takes its angle and stops from the skin. An angle of -1 marks a missing
        // angle.
        int[] colorVal = LuaWidget.getGradientBackgroundColors(rawValue);
        float[] colorStopsVal = LuaWidget.getGradientBackgroundColorStops(rawValue);
        int angleVal = LuaWidget.getGradientBackgroundAngle(rawValue);
        if (colorVal == null) colorVal = widget.widgetSkin.getGradientColors();
        if (colorStopsVal == null) colorStopsVal = widget.widgetSkin.getGradientColorStops();
        if (angleVal == -1) angleVal = widget.widgetSkin.getGradientAngle();
        // applyKeyframes reads back the keys colors, angle and colorStops. The angle is stored as
        // a double, which is why the callers cast it to Double before taking intValue.
        LuaTable gTable = new LuaTable();
        gTable.setTable("angle", (double) angleVal);
        gTable.setTable("colors", colorVal);
        gTable.setTable("colorStops", colorStopsVal);
        return gTable;
    }

    /*
     * Helper method to create CubicBezierInterpolator from Vector
     */
    private Interpolator createCubicBezier(Vector list) {
        // Needs at least four entries; createInterpolator calls this only with exactly four. Each
        // entry goes through CommonUtil.Yz. A null result becomes 0, and any other result is cast
        // to Double and narrowed to float, so a non-Double result throws ClassCastException.
        Object o1 = CommonUtil.Yz(list.get(0), 1);
        float f1 = o1 != null ? (float) ((Double) o1).doubleValue() : 0;
        Object o2 = CommonUtil.Yz(list.get(1), 1);
        float f2 = o2 != null ? (float) ((Double) o2).doubleValue() : 0;
        Object o3 = CommonUtil.Yz(list.get(2), 1);
        float f3 = o3 != null ? (float) ((Double) o3).doubleValue() : 0;
        Object o4 = CommonUtil.Yz(list.get(3), 1);
        float f4 = o4 != null ? (float) ((Double) o4).doubleValue() : 0;
        // The control points are passed in list order, with entry 0 as the first argument and
        // entry 3 as the last.
        return new CubicBezierInterpolator(f1, f2, f3, f4);
    }

    /**
     * Predicts one computed flex value for the property runtimeKey at time currentTime. It returns
     * NaN when the view, its FlexLayoutParams, the container parent or the computed result is
     * missing, and 0 when the key is not one of the listed ones.
     */
    protected float getFlexValue(float currentTime, int runtimeKey) {
        if (view == null || !(view.getLayoutParams() instanceof FlexLayoutParams))
            return Float.NaN;

        // The algorithm is later bound to this new FlexLayoutParams object built from the view's,
        // not to the view's own params object.
        FlexLayoutParams flp = new FlexLayoutParams((FlexLayoutParams) view.getLayoutParams());
        ContainerView parent = null;
        // A parent is used only when the widget is in a flex parent and its native view's parent
        // is a ContainerView. The parent is cast to FlexLayout below, so it must also be one.
        if (widget.isParentTypeFlex() && widget.getWidget().getParent() instanceof ContainerView) {
            parent = (ContainerView) widget.getWidget().getParent();
        }

        if (parent == null || view == null)
            return Float.NaN;

        for (int i = 0; i < keyframes.size(); i++) {
            int key = keyframes.keyAt(i);
            TreeMap<Float, SparseArray<DimensionValue>> animations = keyframes.get(key);
            long value;
            // The exact Float time is used as the TreeMap key, so only a frame stored at exactly
            // currentTime is applied. Properties without such a frame keep the values built from
            // the view's params.
            SparseArray<DimensionValue> dimensionValues = animations.get(currentTime);
            if (dimensionValues != null) {
                // Only the first DimensionValue of the frame is read, and its unit field decides
                // which layout field it overwrites. The unit numbers match the runtimeKey numbers
                // used below.
                DimensionValue dimensionValue = dimensionValues.valueAt(0);
                float evaluatedValue = resolveValue(dimensionValue.value, dimensionValue);
                // For a non-NaN value, the pixel result of resolveValue is wrapped by
                // SizeUnits.toSizeValue with the same tag that applyKeyframes passes to the flex
                // setters on its pixel path. A NaN value writes the fixed literal instead.
                if (!Float.isNaN(dimensionValue.value))
                    value = SizeUnits.toSizeValue((double) Float.valueOf(evaluatedValue), 805306368L);
                else
                    value = 9221120237041090560L;

                if (dimensionValue.unit == 0) {
                    flp.heightValue = value;
                } else if (dimensionValue.unit == 1) {
                    flp.widthValue = value;
                } else if (dimensionValue.unit == 3) {
                    flp.topValue = value;
                } else if (dimensionValue.unit == 4) {
                    flp.leftValue = value;
                } else if (dimensionValue.unit == 5) {
                    flp.bottomValue = value;
                } else if (dimensionValue.unit == 6) {
                    flp.rightValue = value;
                } else if (dimensionValue.unit == 24) {
                    flp.maxHeightValue = value;
                } else if (dimensionValue.unit == 23) {
                    flp.minHeightValue = value;
                } else if (dimensionValue.unit == 22) {
                    flp.maxWidthValue = value;
                } else if (dimensionValue.unit == 21) {
                    flp.minWidthValue = value;
                } else if (dimensionValue.unit == 25) {
                    flp.centerXValue = value;
                } else if (dimensionValue.unit == 26) {
                    flp.centerYValue = value;
                }
            }
        }

        // The parent's layout mode selects the algorithm. bindView is expected to fill
        // flp.computed; if computed stays null, the method returns NaN.
        FlexAlgorithm.createAlgorithm(((FlexLayout) parent).getLayoutMode()).bindView(parent, view, flp);
        if (flp.computed == null)
            return Float.NaN;

        long value = 0;
        // Example: runtimeKey 1 reads computed.width after any width frame at currentTime has been
        // written into flp. The long result is widened to float when it is returned.
        if (runtimeKey == 0) {
            value = flp.computed.height;
        } else if (runtimeKey == 1) {
            value = flp.computed.width;
        } else if (runtimeKey == 3) {
            value = flp.computed.top;
        } else if (runtimeKey == 4) {
            value = flp.computed.left;
        } else if (runtimeKey == 5) {
            value = flp.computed.bottom;
        } else if (runtimeKey == 6) {
            value = flp.computed.right;
        } else if (runtimeKey == 24) {
            value = flp.computed.maxHeight;
        } else if (runtimeKey == 23) {
            value = flp.computed.minHeight;
        } else if (runtimeKey == 22) {
            value = flp.computed.maxWidth;
        } else if (runtimeKey == 21) {
            value = flp.computed.minWidth;
        } else if (runtimeKey == 25) {
            value = flp.computed.centerX;
        } else if (runtimeKey == 26) {
            value = flp.computed.centerY;
        } else {
            return 0;
        }


        return value;
    }
    /**
     * Apply keyframe values to widget
     *
     * @param keyframes  Map of keyframe data (keyed by properties)
     * @param from       0 = last keyframe, 1 = first keyframe, otherwise the keyframe at time 0
     * @param updateMode Mode passed on to updateWidgetTable
     */

    protected void applyKeyframes(
            SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes,
            int from, int updateMode) {

        // Each property key is handled on its own, and a key whose keyframe map is empty is
        // skipped.
        for (int i = 0; i < keyframes.size(); i++) {
            int key = keyframes.keyAt(i);

            TreeMap<Float, SparseArray<DimensionValue>> animations = keyframes.get(key);
            if (animations.size() == 0)
                continue;

            // TreeMap keys come in ascending time order. For times {0, 0.5, 1}, from 0 applies the
            // frame at 1, and from 1 applies the frame at 0 with isFloat still true.
            Object[] times = animations.keySet().toArray();
            float currentTime = 0;
            boolean isFloat = true;
            float floatValue = 0;

            if (from == 0) {
                currentTime = (float) times[times.length - 1];
            } else if (from == 1) {
                currentTime = (float) times[0];
                // When the earliest frame comes after 0, as with times {0.3, 1}, isFloat turns
                // false. floatValue then comes from getFlexValue(0, key), which reads the
                // keyframes field rather than this method's parameter and applies only frames
                // stored at exactly time 0.
                if (currentTime == 0)
                    isFloat = true;
                else {
                    isFloat = false;
                    // Resolve the laid-out value at time 0
                    floatValue = getFlexValue(0, key);
                }
            }

            // The frame at currentTime is still read when isFloat is false. The flex properties
            // then use floatValue instead, but weight, opacity, zIndex, colors, anchor point,
            // border and corner values still come from this frame.
            SparseArray<DimensionValue> dimensionValues = animations.get(currentTime);
            float v;
            DimensionValue dimensionValue;
            Object value;
            String key1;
            for (int valueIndex = 0; valueIndex < dimensionValues.size(); valueIndex++) {

                dimensionValue = dimensionValues.get(dimensionValues.keyAt(valueIndex));
                if (dimensionValue != null) {
                    v = dimensionValue.value;
                    // sizeMode chooses between the percent path and the pixel path of each flex
                    // setter. updateWidgetTable gets updateMode instead.
                    int sizeMode = resolveSizeMode(dimensionValue);
                    key1 = null;
                    value = dimensionValue.rawValue;
                    // Keys 0 to 6 and 21 to 26 share one pattern. Call the literal that
                    // resolveSizeMode maps to UNIT_PERCENT the percent tag, and the one it maps to
                    // UNIT_DIP the dip tag. A false isFloat sets floatValue with the dip tag and
                    // skips the table. A percent sizeMode passes the raw value with the percent
                    // tag. Any other sizeMode passes resolveValue's result with the dip tag.
                    // Example: a width of 50 in percent calls setFlexWidth(50, percent tag), while
                    // 50.7 in UNIT_DIP calls setFlexWidth(50, dip tag).
                    if (key == 0) {
                        if (!isFloat) {
                            widget.setFlexHeight(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexHeight(dimensionValue.value, 536870912L);
                        } else {
                            widget.setFlexHeight(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        }
                        key1 = LuaWidget.ATTR_WIDGET_HEIGHT;
                    } else if (key == 1) {
                        if (!isFloat) {
                            widget.setFlexWidth(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexWidth(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexWidth(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_WIDTH;
                    } else if (key == 3) {
                        if (!isFloat) {
                            widget.setFlexTop(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexTop(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexTop(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_TOP;
                    } else if (key == 4) {
                        if (!isFloat) {
                            widget.setFlexLeft(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexLeft(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexLeft(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_LEFT;
                    } else if (key == 2) {
                        // The weight is scaled, not replaced. A value of 50 with a current weight
                        // of 4 gives 50 / 100 * 4 = 2. Each call scales whatever weight the widget
                        // has at that moment, and nothing is written to the table.
                        v = dimensionValue.value;
                        Float weight = Float.valueOf(v / 100f * widget.getWeight());
                        widget.setWeight(weight);
                        continue;
                    } else if (key == 5) {
                        if (!isFloat) {
                            widget.setFlexBottom(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexBottom(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexBottom(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_BOTTOM;
                    } else if (key == 6) {
                        if (!isFloat) {
                            widget.setFlexRight(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexRight(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexRight(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_RIGHT;
                    } else if (key == 24) {
                        if (!isFloat) {
                            widget.setFlexMaxHeight(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexMaxHeight(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexMaxHeight(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_MAX_HEIGHT;
                    } else if (key == 23) {
                        if (!isFloat) {
                            widget.setFlexMinHeight(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexMinHeight(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexMinHeight(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_MIN_HEIGHT;
                    } else if (key == 22) {
                        if (!isFloat) {
                            widget.setFlexMaxWidth(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexMaxWidth(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexMaxWidth(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_MAX_WIDTH;
                    } else if (key == 21) {
                        if (!isFloat) {
                            widget.setFlexMinWidth(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexMinWidth(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexMinWidth(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_MIN_WIDTH;
                    } else if (key == 25) {
                        if (!isFloat) {
                            widget.setFlexCenterX(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexCenterX(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexCenterX(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_CENTERX;
                    } else if (key == 26) {
                        if (!isFloat) {
                            widget.setFlexCenterY(floatValue, 805306368L);
                            continue;
                        }
                        if (sizeMode == DimensionValue.UNIT_PERCENT) {
                            widget.setFlexCenterY(dimensionValue.value, 536870912L);
                        } else
                            widget.setFlexCenterY(resolveValue(dimensionValue.value, dimensionValue), 805306368L);
                        key1 = LuaWidget.ATTR_WIDGET_CENTERY;
                    } else if (key == 27) {
                        v = dimensionValue.value;
                        widget.setOpacity(v);
                        key1 = LuaWidget.ATTR_WIDGET_OPACITY;
                    } else if (key == 28) {
                        v = dimensionValue.value;
                        widget.setZIndex(v);
                        key1 = LuaWidget.ATTR_WIDGET_ZINDEX;
                    } else if (key == 7) {
                        // A false isFloat applies a new Transform2D(true) instead of the frame's
                        // transform; otherwise rawValue must be a Transform2D. Whichever object is
                        // applied is also the one written to the table.
                        Transform2D transform;
                        if (!isFloat) {
                            transform = new Transform2D(true);
                        } else
                            transform = (Transform2D) dimensionValue.rawValue;
                        widget.setTransform(transform);
                        key1 = LuaWidget.ATTR_WIDGET_TRANSFORM;
                        value = transform;
                    } else if (key == 29) {

                        // A LuaTable is completed by buildGradientTable and stored as that table.
                        // A String is parsed as a color and written to the table right away,
                        // because the loop continues afterward. A parse failure leaves both the
                        // widget and the table unchanged, and any other type is ignored.
                        value = dimensionValue.rawValue;
                        if (value instanceof LuaTable) {
                            LuaTable gTable = buildGradientTable(value);
                            widget.setGradientBackground(gTable.getTable("colors"), ((Double) gTable.getTable("angle")).intValue(), gTable.getTable("colorStops"));
                            key1 = LuaWidget.ATTR_WIDGET_BACKGROUND_COLOR;
                            value = gTable;
                        }
                        else if(value instanceof String)
                        {
                            try {
                                int color = ColorParser.parseColor(dimensionValue.rawValue);

                                widget.setBackgroundColor(color);
                                updateWidgetTable(LuaWidget.ATTR_WIDGET_BACKGROUND_COLOR, dimensionValue.rawValue, updateMode);
                            } catch (Exception ex) {
                            }
                            continue;
                        }
                        else
                        {
                            continue;
                        }
                    } else if (key == 30) {
                        // The raw anchor value goes to the widget and to the table unchanged.
                        value = dimensionValue.rawValue;
                        widget.setAnchorPointValues(value);
                        key1 = LuaWidget.ATTR_WIDGET_ANCHOR_POINT;
                    } else if (key == 31) {
                        value = dimensionValue.rawValue;
                        // Unlike key 29, rawValue is passed to buildGradientTable without a type
                        // check.
                        LuaTable gTable = buildGradientTable(value);
                        widget.setGradientBorder(gTable.getTable("colors"), ((Double) gTable.getTable("angle")).intValue(), gTable.getTable("colorStops"));
                        key1 = LuaWidget.ATTR_WIDGET_GRADIENT_BORDER;
                        value = gTable;
                    } else if (key == 32) {

                        // Border width and corner radius are stored as a Double widened from the
                        // float value, both for the setter and for the table.
                        value = (double)dimensionValue.value;
                        widget.setBorderWidth(value);
                        key1 = LuaWidget.ATTR_WIDGET_BORDER_WIDTH;

                    } else if (key == 33) {
                        value = dimensionValue.rawValue;
                        try {
                            // A color that fails to parse still reaches the table with its raw
                            // value; only the widget setter is skipped.
                            int color = ColorParser.parseColor(value);
                            widget.setBorderColor(color);
                        } catch (Exception ignore) {
                        }
                        key1 = LuaWidget.ATTR_WIDGET_BORDER_COLOR;
                    } else if (key == 34) {
                        value = (double)dimensionValue.value;
                        widget.setCornerRadius(value);
                        key1 = LuaWidget.ATTR_WIDGET_CORNER_RADIUS;
                    } else {
                        // Keys not listed are skipped without touching the table.
                        continue;
                    }


                    // key1 is never null here, because every branch that leaves it unset continues
                    // before reaching this line.
                    updateWidgetTable(key1, value, updateMode);
                }
            }
        }

        // Let a CollectionView parent know about the change, then reapply the widget's params
        if (widget.getParent() != null && Objects.equals(widget.getParent().getType().intern(), "CollectionView")) {
            ((SegmentCollectionView) widget.getParent()).onChildLayoutChanged(widget);

        }
        // Runs once after every key has been processed, even when keyframes is empty or no setter
        // was called.
        widget.setWidgetParams();
    }

    // Converts a keyframe value to pixels according to its size unit
    protected float resolveValue(float value, DimensionValue dimension) {
        // Example: a UNIT_DIP value of 12.9 resolves to 12 because resolveDimension truncates it
        // to int, and a unit left as UNIT_DEFAULT resolves to 0.
        int unit = resolveSizeMode(dimension);
        return resolveDimension(value, dimension, unit);
    }

    /**
     * Maps value by targetUnit. UNIT_EM is truncated and then passed through SkinStyle.dpToPx,
     * UNIT_DIP is truncated, UNIT_PERCENT is resolved against the parent's size, UNIT_AUTO takes
     * the stored auto width or height, and any other unit gives 0.
     */
    private float resolveDimension(float value, DimensionValue dimension, int targetUnit) {
        if (targetUnit == DimensionValue.UNIT_EM) {
            value = SkinStyle.dpToPx((int) value);
        } else if (targetUnit == DimensionValue.UNIT_DIP) {
            value = (int) value;
        } else if (targetUnit == DimensionValue.UNIT_PERCENT) {
            // Parent's dimensions
            int oriP = 0, defP = 0;
            // In a flex parent, oriP is the FlexLayout's view height and defP is its width.
            // Otherwise both take the parent's measured width, and both stay 0 when the native
            // view or its parent is missing.
            if (widget.isParentTypeFlex() && widget.getWidget() != null && widget.getWidget().getParent() instanceof FlexLayout) {
                oriP = ((FlexLayout)widget.getWidget().getParent()).getViewHeight();
                defP = ((FlexLayout)widget.getWidget().getParent()).getViewWidthCompat();
            } else if (widget.getWidget() != null && widget.getWidget().getParent() != null) {
                oriP = ((ViewGroup) widget.getWidget().getParent()).getMeasuredWidth();
                defP = ((ViewGroup) widget.getWidget().getParent()).getMeasuredWidth();
            }

            long value1 = 0;
            // result keeps -2 and is returned as is when the parent is neither a GestureWidget nor
            // a CollectionView and the widget is not a FlexWidget.
            float result = -2.0F;
            // For height properties (height, top, bottom, centerY, min/max height)
            if (dimension.unit == 0 || dimension.unit == 3
                    || dimension.unit == 5 || dimension.unit == 26
                    || dimension.unit == 24 || dimension.unit == 23) {
                // For height-like keys, the value is wrapped with the percent tag and resolved by
                // SizeUnits.resolveSize against oriP, using the default unit of whichever parent
                // type applies. A FlexWidget's own default unit takes precedence and returns at
                // once.
                value1 = SizeUnits.toSizeValue((double) Float.valueOf(value), 536870912L);
                if (widget.getParent() instanceof GestureWidget) {
                    long v = ((GestureWidget) widget.getParent()).getDefaultUnitSize();
                    result = SizeUnits.resolveSize(value1, v, oriP);
                } else if (widget.getParent() != null && Objects.equals(widget.getParent().getType().intern(), "CollectionView")) {
                    long v = ((SegmentCollectionView) widget.getParent()).getLayoutUnit();
                    result = SizeUnits.resolveSize(value1, v, oriP);
                }
                if (widget instanceof FlexWidget)
                    return SizeUnits.resolveSize(value1, ((FlexWidget) widget).getDefaultUnitSize(), oriP);
                return result;
            } 
            // For width properties (width, left, right, centerX, min/max width)
            else if(dimension.unit == 1 || dimension.unit == 4
                    || dimension.unit == 6 || dimension.unit == 25
                    || dimension.unit == 22 || dimension.unit == 21) {
                // For width-like keys, the same steps run against defP instead of oriP.
                value1 = SizeUnits.toSizeValue((double) Float.valueOf(value), 536870912L);
                if (widget.getParent() instanceof GestureWidget) {
                    long v = ((GestureWidget) widget.getParent()).getDefaultUnitSize();
                    result = SizeUnits.resolveSize(value1, v, defP);
                } else if (widget.getParent() != null && Objects.equals(widget.getParent().getType().intern(), "CollectionView")) {
                    long v = ((SegmentCollectionView) widget.getParent()).getLayoutUnit();
                    result = SizeUnits.resolveSize(value1, v, defP);
                }
                if (widget instanceof FlexWidget)
                    return SizeUnits.resolveSize(value1, ((FlexWidget) widget).getDefaultUnitSize(), defP);
                return result;
            }
            // A percent value for any other key, such as opacity, resolves to 0.
            return 0;
        } else if (targetUnit == DimensionValue.UNIT_AUTO) {
            // UNIT_AUTO covers only width (unit 1) and height (unit 0).
            if (dimension.unit == 1) {
                value = autoWidthValue;
            } else if (dimension.unit == 0) {
                value = autoHeightValue;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
        return value;
    }

    /**
     * Resolve an animation curve to an Android Interpolator.
     */
    protected Interpolator createInterpolator(Object animationCurve) {


        // A numeric curve is truncated to int: 1 gives linear, 2 accelerate and 3 decelerate,
        // while 0, 4 and any other number give AccelerateDecelerateInterpolator. Example: 2.9
        // becomes 2, so an AccelerateInterpolator is returned.
        if (animationCurve instanceof Double) {
            int c = ((Double) animationCurve).intValue();
            switch (c) {
                case 0:
                    return new AccelerateDecelerateInterpolator();
                case 1:
                    return new LinearInterpolator();
                case 2:
                    return new AccelerateInterpolator();
                case 3:
                    return new DecelerateInterpolator();
                case 4:
                    return new AccelerateDecelerateInterpolator();
                default:
                    return new AccelerateDecelerateInterpolator();
            }

        }

        // Cubic-bezier control points, either under the cubicBezier key or as the table's list
        if (animationCurve instanceof com.solvavo.vm.LuaTable) {
            com.solvavo.vm.LuaTable gTable = (com.solvavo.vm.LuaTable) animationCurve;
            // When a cubicBezier entry exists it must be a LuaTable, and the outer table's own
            // list is not consulted. A cubicBezier list whose size is not four therefore falls
            // through to the default curve.
            Object cubicBezierVal = gTable.getTable(CUBIC_BEZIER_KEY);
            if (cubicBezierVal != com.solvavo.vm.LuaNil.nil) {
                Vector cpcList = ((com.solvavo.vm.LuaTable) cubicBezierVal).list;
                if (cpcList != null && cpcList.size() == 4) {
                    return createCubicBezier(cpcList);
                }
            } else {
                Vector cpcList = gTable.list;
                if (cpcList != null && cpcList.size() == 4) {
                    return createCubicBezier(cpcList);
                }

            }
        }
        // Fall back to ease-in-out
        return new AccelerateDecelerateInterpolator();
    }

    /**
     * createInterpolator looks up this key in a curve table.
     */
    protected static final String CUBIC_BEZIER_KEY = "cubicBezier";

    /**
     * Toggle hook (override if needed).
     */
    public void onAnimationToggle(boolean pause) {
    }

    /**
     * Posts a message carrying the widget and the duration in seconds to KonyMain's handler.
     */
    protected void sendUiMessage(Object penTable, int nAnimation) {

        // Message.obtain may hand back a pooled Message. what is set to 1 and obj to penTable, and
        // the Bundle carries two true flags, the widget under key0 and null under key1.
        Message uiMsg = Message.obtain();
        uiMsg.what = 1;
        uiMsg.obj = penTable;
        Bundle b = new Bundle(1);
        Boolean f = true;

        b.putSerializable("hideProgress", f);
        b.putSerializable("keepVKBOpen", f);
        b.putSerializable("key0", widget);
        b.putSerializable("key1", null);
        // key2 holds nAnimation / 1000 by integer division, so 2500 gives 2 and 999 gives 0.
        int mseconds = nAnimation / 1000;
        b.putSerializable("key2", mseconds);
        uiMsg.setData(b);
        // The message goes to the object returned by the static KonyMain.uz() call.
        KonyMain.uz().sendMessage(uiMsg);
    }

    /**
     * These defaults report the helper as animatable, give no default value and ignore value
     * changes.
     */
    public boolean isAnimatable() {
        return true;
    }

    public Object getDefaultValue() {
        return null;
    }

    public void onValueChanged(Object userdata) {
    }

    /**
     * Receives keyframes for this widget; does nothing by default.
     *
     * @param keyframes Map of runtime key to keyframe map
     */
    public void onKeyframesReady(SparseArray<TreeMap<Float, SparseArray<DimensionValue>>> keyframes, boolean pauseAnim, Object userData, Object penTable) {
    }
}
