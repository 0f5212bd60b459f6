/*
 * A TextView label that sits inside its own LinearLayout container, takes its look from SkinStyle
 * objects and reports its measurements to a StateStore. Setters such as setOnClick, setCallback,
 * setPaddingValues and setMode mostly store styles, drawables and padding; releaseResources then
 * applies them, building a focus/pressed state list when duplicate parent state is on and a focus
 * background exists. Layout and size changes run updateLines, which fits ellipsized text to the
 * visible height, and every draw pushes font scale, underline and font metrics into the state
 * store. attachContainer adds the label to the container once; reattachContainer only reapplies
 * styles and container params.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class LabelWidget
        extends TextView
        implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener, SheetResultCallback, ControlHandler {
    public static final int ALIGN_CENTER = 17;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_NONE = 0;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_START = 3;
    public static final int ALIGN_TOP_CENTER = 49;
    public static final int ALIGN_TOP_END = 51;
    public static final int ALIGN_TOP_RIGHT = 53;
    public static final int ALIGN_BOTTOM_START = 19;
    public static final int ALIGN_BOTTOM_END = 21;
    public static final int ALIGN_BOTTOM_LEFT = 83;
    public static final int ALIGN_BOTTOM_CENTER = 85;
    public static final int ALIGN_BOTTOM_RIGHT = 81;
    /**
     * Used as the log tag for image errors and returned by getLabel.
     */
    public static final String LABEL_TAG = "KonyLabel";
    /**
     * Percentage applied to basePadding by setMode; reset reapplies the stored value.
     */
    private int scalePercent;
    private SkinStyle normalStyle = null;
    private SkinStyle focusStyle = null;
    private Drawable normalImage;
    private Drawable focusImage;
    private RippleEffect touchOverlay = null;
    /**
     * Scaled padding, written in place by setMode; null until setPaddingValues runs, and then
     * non-null together with basePadding.
     */
    private Rect padding = null;
    /**
     * Unscaled padding from setPaddingValues, kept apart so repeated setMode calls scale from the
     * same base instead of compounding.
     */
    private Rect basePadding = null;
    private Rect margin = null;
    /**
     * Receives lineCount, state and fontMetrics updates; while null, no state is reported at all.
     */
    StateStore stateHandler = null;
    private Drawable focusBackground;
    private Drawable normalBackground;
    private boolean duplicateParentState = false;
    /**
     * Set by setFillHeight; setContainerMinimumHeight does nothing unless this is true.
     */
    private boolean fillHeight;
    private LinearLayout.LayoutParams containerParams;
    private LinearLayout container;
    private LinearLayout.LayoutParams labelParams;
    private PairCallback actionListener = null;
    /**
     * Guards attachContainer so the label is added to the container at most once.
     */
    boolean attached = false;
    private boolean stateFlag = false;
    private ResultCallback6 menuClickListener = null;
    /**
     * Menu entries whose id hashCode becomes the context menu item id and is matched again in
     * onMenuItemClick.
     */
    private Vector<MenuItemData> menuItems = null;
    /**
     * Integer.MAX_VALUE stands for no line limit; setMaxLinesWithEllipsis sets it.
     */
    private int maxLines = Integer.MAX_VALUE;
    /**
     * Written by setVisible and returned by isEnabled2.
     */
    private boolean selectable = false;

    /**
     * True only when setMaxLinesWithEllipsis chose TruncateAt.END; it switches on the fitting step
     * in updateLines.
     */
    private Boolean ellipsized = false;
    /**
     * Writes font scale and underline into stateTable (which may be the table handed to
     * applyProperties) and pushes it together with fresh font metrics; it runs on every onDraw and
     * on setRenderer.
     */
    private void applyStateTable() {
        if (stateHandler != null) {
            stateTable.setTable(LabelStateKeys.fontScale, getFontScale());
            stateTable.setTable(LabelStateKeys.underline, isUnderlined());
            stateHandler.updateState(LabelStateKeys.state, stateTable);
            stateHandler.updateState(LabelStateKeys.fontMetrics, getFontMetricsTable());
        }
    }
    private void applyBackground() {
        // The normal background gets the padding up front, whichever branch follows.
        if (padding != null && normalBackground != null && normalBackground instanceof PaddedDrawable) {
            PaddedDrawable bd = (PaddedDrawable) normalBackground;
            bd.applyPadding(padding);
        }
        // With duplicate parent state and a focus background, the label's background and text
        // colour follow the focused and pressed states through state lists.
        if (duplicateParentState && focusBackground != null) {
            if (padding != null) {
                if (normalBackground instanceof PaddedDrawable) ((PaddedDrawable) normalBackground).applyPadding(padding);
                if (focusBackground instanceof PaddedDrawable) ((PaddedDrawable) focusBackground).applyPadding(padding);
            }
            // StateListDrawable picks the first entry whose state set matches, so focused wins
            // over pressed and both win over the plain enabled entry.
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(FOCUSED_STATE_SET, focusBackground);
            stateDrawable.addState(PRESSED_ENABLED_STATE_SET, focusBackground);
            stateDrawable.addState(ENABLED_STATE_SET, normalBackground);
            setBackgroundDrawable(stateDrawable);
            ((DrawableContainer.DrawableContainerState) stateDrawable.getConstantState()).setConstantSize(true);
            // Colours are listed in the same order as the drawable states above; a null style
            // falls back to black for its entries.
            int[][] states = {FOCUSED_STATE_SET, PRESSED_ENABLED_STATE_SET, ENABLED_STATE_SET};
            int[] tcolors = {
                    (focusStyle != null) ? focusStyle.getTextColor() : Color.BLACK,
                    (focusStyle != null) ? focusStyle.getTextColor() : Color.BLACK,
                    (normalStyle != null) ? normalStyle.getTextColor() : Color.BLACK
            };
            ColorStateList textColorList = new ColorStateList(states, tcolors);
            setTextColor(textColorList);
            // Returning here skips the setPadding call below, so in this branch the view padding
            // is not updated from padding.
            return;
        }
        setBackgroundDrawable(normalBackground);
        if (padding != null) {
            // Works on a copy, so whatever getPadding puts into the rect never changes the stored
            // padding.
            Rect tempPadding = new Rect(padding);
            if (normalBackground instanceof PaddedDrawable) {
                ((PaddedDrawable) normalBackground).getPadding(tempPadding);
            }
            setPadding(tempPadding.left, tempPadding.top, tempPadding.right, tempPadding.bottom);
        }

        if (normalStyle != null) {
            setTextColor(normalStyle.getTextColor());
        } else {
            setTextColor(Color.BLACK);
        }

    }
    private void updateLines() {
        // Only FlexLayoutParams carry heightValue; any other layout params skip the fitting step.
        ViewGroup.LayoutParams flp = (getLayoutParams() instanceof FlexLayoutParams) ? getLayoutParams() : null;
        int currentLines = getLineCount();
        // Fitting runs only for ellipsized text whose heightValue differs from this fixed
        // constant.
        if (ellipsized && flp != null && ((FlexLayoutParams) flp).heightValue != 9221120237041090560L) {
            float spacingMultiplier = getLineHeight();
            Rect pad = new Rect(padding);
            // Lines that fit inside the padded height; e.g. height 100, top and bottom padding 10
            // each, line height 20 gives (100 - 20) / 20 = 4.
            int lines = (int) ((getHeight() - pad.bottom - pad.top) / spacingMultiplier);
            if (lines <= 1)
                lines = 1;
            // With 4 lines fitting, maxLines 3 sets 3 lines; maxLines 10 with 6 laid-out lines
            // sets 4; otherwise the line count is left alone.
            if (maxLines <= lines) {
                setLines(maxLines);
            } else if (currentLines > lines) {
                setLines(lines);
            }
            // Re-setting the same text makes TextView rebuild its layout under the new line count.
            setText(getText());
        }
        // Reports the smaller of maxLines and the line count read before any setLines above; e.g.
        // no limit and 3 lines reports 3.
        int maxLinesToUpdate = (maxLines > currentLines) ? currentLines : maxLines;
        if (stateHandler != null) {
            stateHandler.updateState(LabelStateKeys.lineCount, CommonUtil.wz(maxLinesToUpdate));
        }
    }
    public LabelWidget(Context context) {
        super(context);
        try {
            // The container and both param objects are created before anything else because most
            // setters write to them; both start as WRAP_CONTENT.
            container = new LinearLayout(context);
            containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Drawing cache is switched on only when KonyMain.zo exceeds 14.
            if (KonyMain.zo > 14) {
                setDrawingCacheEnabled(true);
            }
            // The manager is obtained and queried through reflection on encoded names;
            // focus is forced on older platforms when the query returns true.
            Context appContext = KonyMain.getAppContext();
            short argSeed = (short) (LazyKeyHolder.getKey() ^ 0x1b8c);
            short argOffset = (short) (LazyKeyHolder.getKey() ^ 0x4249);
            // Each loop below fills a fixed-size array; a longer result throws
            // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
            int[] argChars = new int[13];
            // Each loop reads code points from a StringCursor, picks a codec with
            // FlagsMapper.forFlags and takes the codec value at the code point's index shifted by
            // key-derived seeds and the loop position; only the shift formula differs.
            StringCursor argReader = new StringCursor("");
            int argLength = 0;
            while (argReader.hasNext()) {
                int codePoint = argReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                argChars[argLength] = codec.getValueAt(argSeed + argLength + codec.getIndexOf(codePoint) + argOffset);
                argLength++;
            }
            // This string becomes the single argument of the first reflective call.
            String argument = new String(argChars, 0, argLength);
            short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x6571);
            int[] classChars = new int[23];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                classChars[classLength] = codec.getValueAt((classSeed ^ classLength) + codec.getIndexOf(codePoint));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            Class[] parameterTypes = new Class[1];
            short paramSeed = (short) (LazyKeyHolder.getKey() ^ 0x7f14);
            int[] paramChars = new int[16];
            StringCursor paramReader = new StringCursor("");
            int paramLength = 0;
            while (paramReader.hasNext()) {
                int codePoint = paramReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                paramChars[paramLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (paramSeed + paramSeed + paramLength));
                paramLength++;
            }
            // The single parameter type of the method looked up next.
            parameterTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
            Object[] arguments = {argument};
            short nameSeed = (short) (LazyKeyHolder.getKey() ^ 0x2c68);
            int[] nameChars = new int[16];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameSeed + nameLength));
                nameLength++;
            }
            Method lookupMethod = targetClass.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
            Object result;
            try {
                lookupMethod.setAccessible(true);
                // The first call runs on the application context.
                result = lookupMethod.invoke(appContext, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping the cause lets the outer catch rethrow the invoked method's own
                // exception rather than the reflection wrapper.
                throw e.getCause();
            }
            // A result of another type fails here with ClassCastException.
            AccessibilityManager manager = (AccessibilityManager) result;
            short managerSeed = (short) (LazyKeyHolder.getKey() ^ 0x2012);
            int[] managerChars = new int[47];
            StringCursor managerReader = new StringCursor("");
            int managerLength = 0;
            while (managerReader.hasNext()) {
                int codePoint = managerReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int decoded = codec.getIndexOf(codePoint);
                // Because + binds tighter than ^, the cycled KeyTable entry is XORed with twice
                // managerSeed plus the position.
                managerChars[managerLength] = codec.getValueAt((KeyTable.values[managerLength % KeyTable.values.length] ^ managerSeed + managerSeed + managerLength) + decoded);
                managerLength++;
            }
            Class<?> managerClass = Class.forName(new String(managerChars, 0, managerLength));
            Class[] noParameters = new Class[0];
            Object[] noArguments = new Object[0];
            short queryMask = (short) (LazyKeyHolder.getKey() ^ 0x4c5c);
            short queryStep = (short) (LazyKeyHolder.getKey() ^ 0x46b7);
            int[] queryChars = new int[9];
            StringCursor queryReader = new StringCursor("");
            int queryLength = 0;
            while (queryReader.hasNext()) {
                int codePoint = queryReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Here the product of position and queryStep is XORed with queryMask before it is
                // subtracted.
                queryChars[queryLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (queryLength * queryStep ^ queryMask));
                queryLength++;
            }
            Method queryMethod = managerClass.getMethod(new String(queryChars, 0, queryLength), noParameters);
            Object queryResult;
            try {
                queryMethod.setAccessible(true);
                queryResult = queryMethod.invoke(manager, noArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Unboxing a null result throws; focus is forced only when the query returns true and
            // KonyMain.zo is below 16.
            if ((Boolean) queryResult && KonyMain.zo < 16) {
                setFocusable(true);
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves the constructor unchanged.
            throw rethrowUnchecked(thrown);
        }
    }
    /**
     * Float division; e.g. ratio(24, 16) = 1.5. A zero total gives infinity or NaN rather than
     * throwing.
     */
    public static float ratio(int value, int total) {
        return (float) value / (float) total;
    }
    /**
     * The product is truncated to int before CommonUtil.bz; e.g. 0.05 * 32 = 1.6 becomes 1.
     */
    public static int scaleToDevice(float value, float factor) {
        return CommonUtil.bz((int) (value * factor));
    }
    public void setNormalImage(String src) {
        normalImage = SkinStyle.resolveImage(src);
        // On failure the message is logged and the field is left null.
        if (normalImage == null) {
            KonyApplication.rz().Wcz(0, LABEL_TAG, "Could not create Drawable from Normal Image for filename - " + src);
        }
    }
    public void applyTextDirection(int direction) {
        TextDirectionHelper.apply(this, direction);
    }
    public void setLabelText(String text) {
        if (normalStyle != null) {
            // The normal style may transform the text before it is shown.
            CharSequence transformedString = normalStyle.getDecoratedText(text);
            setText(transformedString);
        } else {
            setText(text);
        }
        this.requestLayout();
        this.invalidate();
    }
    public Double getFontScale() {
        // Reads letter spacing back and multiplies it by text size, which undoes setFontSize:
        // spacing 0.25 at text size 32 gives 8. Returns null when KonyMain.zo is below LOLLIPOP.
        if (KonyMain.zo >= Build.VERSION_CODES.LOLLIPOP) {
            Float scale = LabelSpacingReader.letterSpacingOf(this);
            Double fontScale = (double) LabelWidget.scaleToDevice(scale, getTextSize());
            return fontScale;
        }
        return null;
    }
    public void setActionListener(PairCallback actionListener) {
        this.actionListener = actionListener;
    }
    private LuaTable fontMetricsTable = new LuaTable();
    /**
     * The same LuaTable is refilled on every call, so a table returned earlier changes along with
     * the next call.
     */
    public LuaTable getFontMetricsTable() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        fontMetricsTable.setTable("ascent", (double) fontMetrics.ascent);
        fontMetricsTable.setTable("top", (double) fontMetrics.top);
        fontMetricsTable.setTable("descent", (double) fontMetrics.descent);
        fontMetricsTable.setTable("bottom", (double) fontMetrics.bottom);
        fontMetricsTable.setTable("leading", (double) fontMetrics.leading);
        fontMetricsTable.setTable("lineHeight", (double) getLineHeight());
        fontMetricsTable.setTable("fontSize", (double) getTextSize());
        return fontMetricsTable;
    }
    public void setInteractive(boolean canInteract) {
        setEnabled(canInteract);
    }
    public boolean isUnderlined() {
        // Masks out the underline bit; other paint flags do not affect the result.
        int underlined = getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG;
        return (underlined == Paint.UNDERLINE_TEXT_FLAG);
    }
    public void setFillHeight(boolean fillHeight) {
        // Only the label's own height changes; the container's height stays as it was.
        labelParams.height = fillHeight ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
        this.fillHeight = fillHeight;
    }
    public void setFontSize(Double fs) {
        if (KonyMain.zo >= Build.VERSION_CODES.LOLLIPOP) {
            // The value is truncated to int and converted to pixels, then stored as letter spacing
            // relative to text size; e.g. 8 px at text size 32 gives 0.25.
            Integer size = SkinStyle.dpToPx(fs.intValue());
            float letterSpacing = LabelWidget.ratio(size, (int) getTextSize());
            LetterSpacingKt.applyLetterSpacing(this, letterSpacing);
        }
    }
    public void setAccessibilityLabel(String label, int accessibilityFocusable) {
        if (KonyMain.zo > 3) {
            // 0 clears focus, 1 sets it, and any other value leaves focusability untouched.
            if (accessibilityFocusable == 0) {
                setFocusable(false);
            } else if (accessibilityFocusable == 1) {
                setFocusable(true);
            }
            if (label != null) {
                setContentDescription(label);
                if (KonyMain.zo >= Build.VERSION_CODES.JELLY_BEAN) {
                    setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            } else {
                if (KonyMain.zo >= Build.VERSION_CODES.JELLY_BEAN) {
                    setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    setContentDescription("");
                }
            }
        }
    }
    public void attachContainer() {
        if (attached)
            return;
        // The label joins the container first, then releaseResources applies styles, and the tag
        // lets code holding the container reach this label.
        container.addView(this, labelParams);
        releaseResources();
        container.setLayoutParams(containerParams);
        container.setTag(this);
        attached = true;
    }
    public void setMaxLinesWithEllipsis(Double maxLines, Double ellipsis) {
        int currentMaxLines = this.maxLines;
        // A null or non-positive count removes the limit and the ellipsis in the else branch.
        int newMaxLines = (maxLines != null) ? maxLines.intValue() : 0;
        if (newMaxLines > 0) {
            setMaxLines(newMaxLines);
            // Modes 0 to 2 cut the end with an ellipsis; null defaults to 3, which, like any other
            // value, shows no ellipsis. E.g. (2.0, 1.0) gives two lines ending in an ellipsis.
            int mode = (ellipsis != null) ? ellipsis.intValue() : 3;
            TextUtils.TruncateAt truncateAt = null;
            switch (mode) {
                case 0:
                case 1:
                case 2:
                    truncateAt = TextUtils.TruncateAt.END;
                    ellipsized = true;
                    break;
                default:
                    ellipsized = false;
                    break;
            }
            setEllipsize(truncateAt);
            this.maxLines = newMaxLines;
        } else {
            this.maxLines = Integer.MAX_VALUE;
            setMaxLines(this.maxLines);
            setEllipsize(null);
            ellipsized = false;
        }
        // updateLines runs only when the stored limit changed, so changing the ellipsis mode alone
        // does not refit the lines.
        if (this.maxLines != currentMaxLines) {
            updateLines();
        }
    }
    public SkinStyle getNormalStyle() {
        return normalStyle;
    }
    public void setDuplicateParentState(boolean duplicateParent) {
        // The flag is read only by applyBackground, so the state list appears on the next
        // releaseResources.
        duplicateParentState = duplicateParent;


        container.setDuplicateParentStateEnabled(duplicateParent);

        setDuplicateParentStateEnabled(duplicateParent);
    }
    @Override
    public boolean isEnabled2() {
        return selectable;
    }
    public void setContainerGravity(int gravity) {
        containerParams.gravity = gravity;
        container.setGravity(gravity);
    }
    @Override
    public void setCallback(SkinStyle focusStyle) {
        // Only stores the focus style and its drawable; nothing is shown until releaseResources
        // runs.
        this.focusStyle = focusStyle;
        if (focusStyle != null) {
            focusBackground = focusStyle.getCombinedDrawable();
            if (focusBackground instanceof PaddedDrawable) {
                ((PaddedDrawable) focusBackground).setPadded(true);
            }
        } else {
            focusBackground = null;
        }
    }
    @Override
    public void setMode(int scalePercent) {
        this.scalePercent = scalePercent;
        // Scales from basePadding with integer division; e.g. base left 15 at 33 percent gives 495
        // / 100 = 4.
        if (basePadding != null) {
            final int left = basePadding.left;
            final int top = basePadding.top;
            final int right = basePadding.right;
            final int bottom = basePadding.bottom;
            padding.left = (left * scalePercent) / 100;
            padding.top = (top * scalePercent) / 100;
            padding.right = (right * scalePercent) / 100;
            padding.bottom = (bottom * scalePercent) / 100;
        }
        // The scaled padding reaches the view through releaseResources.
        releaseResources();
    }
    public void setMenuItems(Vector<MenuItemData> menuItems) {
        this.menuItems = menuItems;
        // The listener is registered only for a non-null list; a later null leaves it registered,
        // and onCreateContextMenu then builds an empty menu.
        if (menuItems != null) {
            setOnCreateContextMenuListener(this);
        }
    }
    public void setFocusImage(String src) {
        focusImage = SkinStyle.resolveImage(src);
        if (focusImage == null) {
            KonyApplication.rz().Wcz(0, LABEL_TAG, "Could not create Drawable from Focus Image for filename - " + src);
        }
    }
    @Override
    public void releaseResources() {
        // Background and text colours are set before the style is applied.
        applyBackground();
        applyStyle();
    }
    public View getContainer() {
        return container;
    }
    public void setContainerMinimumHeight(int minHeight) {

        if (!fillHeight)
            return;

        // Margins are taken off the requested height before it is compared.
        if (margin != null) {
            minHeight = InsetApplier.subtractVerticalInsets(minHeight, new int[] { margin.left, margin.top, margin.right, margin.bottom });
        }

        // Compares with the label's measured height, not the container's, and skips the extra
        // layout pass when they match.
        if (getMeasuredHeight() == minHeight)
            return;

        container.setMinimumHeight(minHeight);

        container.requestLayout();
    }
    @Override
    public void reset() {
        // Reapplies the current scale, which rebuilds padding and styles.
        setMode(scalePercent);
    }
    @Override
    public void setRenderer(StateStore stateHandler) {
        this.stateHandler = stateHandler;
        // Pushes the current state at once instead of waiting for the next draw.
        applyStateTable();
    }
    public void setFontWeight(int weight) {
        FontWeightHelper.apply(this, weight);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (touchOverlay != null) {
            // Runs after the label itself has been drawn.
            touchOverlay.markLaidOut();
        }
    }
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }
    /**
     * Needs at least four entries, in left, top, right, bottom order; nothing is applied until
     * setMode or releaseResources runs.
     */
    public void setPaddingValues(int[] paddingValues) {
        padding = new Rect();
        padding.left = paddingValues[0];
        padding.top = paddingValues[1];
        padding.right = paddingValues[2];
        padding.bottom = paddingValues[3];
        basePadding = new Rect();
        basePadding.left = paddingValues[0];
        basePadding.top = paddingValues[1];
        basePadding.right = paddingValues[2];
        basePadding.bottom = paddingValues[3];
    }
    public void reattachContainer() {
        // Unlike attachContainer, this neither checks attached nor adds the label to the
        // container.
        releaseResources();
        container.setLayoutParams(containerParams);
        container.setTag(this);
    }
    public void setFillWidth(boolean isFilWidth) {
        containerParams.width = isFilWidth ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
        labelParams.width = isFilWidth ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
    }
    public void setTextSelectable(boolean selectable) {
        // Ignored while the label is disabled at the time of the call.
        if (KonyMain.zo >= Build.VERSION_CODES.HONEYCOMB && isEnabled()) {
            setTextIsSelectable(selectable);
        }
    }
    public void startTouchEffect(float pixelRadius, float pixelPadding) {
        // An existing overlay is reused; the padding is truncated to int.
        if (touchOverlay == null) {
            touchOverlay = new RippleEffect();
        }
        touchOverlay.attachAfter(this, pixelRadius, (int) pixelPadding);
    }
    public void setMenuClickListener(ResultCallback6 menuClickListener) {
        this.menuClickListener = menuClickListener;
    }
    public void setVisibilityState(int visibility) {
        // INVISIBLE becomes GONE for the label, while the container receives the raw value.
        setVisibility((visibility == View.VISIBLE) ? View.VISIBLE : View.GONE);
        container.setVisibility(visibility);
    }
    public boolean accessibilityEnabled = false;
    public void setAccessibilityEnabled(boolean enableAccessibility) {
        this.accessibilityEnabled = enableAccessibility;
    }
    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is rebuilt from scratch each time, and disabled items are left out.
        menu.clear();
        if (menuItems != null) {
            for (MenuItemData menuItemData : menuItems) {
                if (!menuItemData.isEnabled())
                    continue;
                menu.add(Menu.NONE, menuItemData.getId().hashCode(), Menu.NONE, menuItemData.getTitle()).setOnMenuItemClickListener(this);
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // State is pushed on every draw, so metrics stay current after style changes.
        applyStateTable();
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs after super.onLayout so getHeight and getLineCount reflect the new layout.
        updateLines();

        if (touchOverlay != null) {
            touchOverlay.layoutContent(left, top, right, bottom);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (menuClickListener != null && menuItems != null) {
            // The first item whose id hash matches wins, so two ids with equal hashes both resolve
            // to the earlier item.
            for (MenuItemData myItemData : menuItems) {
                if (item.getItemId() == myItemData.getId().hashCode()) {
                    menuClickListener.onResult(myItemData);
                    return true;
                }
            }
        }
        // False when there is no listener, no items or no matching id.
        return false;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLines();
    }
    public void reloadStyles() {
        // Rebuilds both drawables from the current styles before applying them, so changes made
        // inside the style objects show up.
        setOnClick(normalStyle);
        setCallback(focusStyle);
        releaseResources();
    }
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // With the global switch off, actions behave as usual; with it on, they pass through only
        // when this label's accessibilityEnabled is set, and otherwise return false.
        if (!AccessibilityChecker.accessibilityEnabled) {
            return super.performAccessibilityAction(action, arguments);
        } else {
            if (accessibilityEnabled) {
                return super.performAccessibilityAction(action, arguments);
            }
        }
        return false;
    }
    public void clearBackground() {
        // Clears the container's background and the stored drawables; the label's own background
        // keeps its drawable until the next releaseResources.
        container.setBackgroundDrawable(null);
        normalBackground = null;
        focusBackground = null;
        if (stateHandler != null) {
            stateHandler.updateState(LabelStateKeys.fontMetrics, null);
        }
        releaseOverlay();
    }
    public void releaseOverlay() {
        if (touchOverlay != null) {
            touchOverlay.detachContent();
            touchOverlay = null;
        }
    }
    @Override
    public void setOnClick(SkinStyle normalStyle) {
        this.normalStyle = normalStyle;
        // Only the normal style and its drawable are stored here; applyBackground and applyStyle
        // use them later.
        normalBackground = (normalStyle != null) ? normalStyle.getDrawableForState(true) : null;
    }
    private void applyStyle() {
        // Styling is skipped while the label is both focused and pressed.
        if (isFocused() && isPressed()) {
            return;
        }
        if (normalStyle != null) {
            normalStyle.applyStyle(this);
        } else {
            SkinStyle.applyTextStyle(this, false);
        }
    }
    @Override
    public void setHeight(int height) {
        // Only the container height is set; the TextView's own height is left unchanged.
        containerParams.height = height;
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
    @Override
    public void setWidth(int width) {
        containerParams.width = width;
        super.setWidth(width);
    }
    @Override
    public String getLabel() {
        return LABEL_TAG;
    }
    public void setUnderline(boolean underline) {
        int flags;
        if (underline) {
            // Sets or clears the underline bit and leaves every other paint flag as it was.
            flags = getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
        } else {
            flags = getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG);
        }
        setPaintFlags(flags);
    }
    public void setLineSpacing2(Double fs) {
        // Extra spacing in pixels with a multiplier of 1; null removes the extra spacing.
        setLineSpacing((fs != null) ? SkinStyle.dpToPx(fs.intValue()) : 0, 1);
    }
    public LuaTable stateTable = new LuaTable();
    public void setVisibilityWithContainer(int vState, int containerVisibility) {
        // -1 maps the label's visibility as in setVisibilityState; any other value passes the raw
        // containerVisibility to the label.
        if (vState == -1) {
            setVisibility((containerVisibility == View.VISIBLE) ? View.VISIBLE : View.GONE);
        } else {
            setVisibility(containerVisibility);
        }
        container.setVisibility(containerVisibility);
    }
    public void applyProperties(LuaTable props) {
        // The caller's table becomes stateTable, so later applyStateTable calls write into it.
        stateTable = props;
        Object fontScale = props.getTable(LabelStateKeys.fontScale);
        // Missing keys are skipped, and a null from CommonUtil.Yz also skips the setter.
        if (fontScale != LuaNil.nil) {
            Object val = CommonUtil.Yz(fontScale, 1);
            if (val != null)
                setFontSize((Double) val);
        }
        Object lineSpacing = props.getTable(LabelStateKeys.lineSpacing);
        if (lineSpacing != LuaNil.nil) {
            Object val = CommonUtil.Yz(lineSpacing, 1);
            if (val != null)
                setLineSpacing2((Double) val);
        }
        Object underline = props.getTable(LabelStateKeys.underline);
        if (underline != LuaNil.nil) {
            Object val = CommonUtil.Yz(underline, 0);
            if (val != null)
                setUnderline((Boolean) val);
        }
    }
    public String getTextString() {
        return super.getText().toString();
    }
    @Override
    public void setVisible(boolean selectable) {
        // Only stores the flag returned by isEnabled2; the view's visibility does not change.
        this.selectable = selectable;
    }
    public void setMarginValues(int[] marginValues) {
        // A copy is kept for setContainerMinimumHeight; the insets themselves go onto the
        // container.
        margin = new Rect();
        margin.left = marginValues[0];
        margin.top = marginValues[1];
        margin.right = marginValues[2];
        margin.bottom = marginValues[3];
        InsetApplier.applyInsets(marginValues, container, containerParams);
    }
    public void setWeight(float weight) {
        // Zero width lets the LinearLayout parent share out space by weight.
        containerParams.width = 0;
        containerParams.weight = weight;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast does no check, so the original throwable leaves as it is; the method
        // never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
