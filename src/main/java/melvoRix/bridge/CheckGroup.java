/*
 * Builds a checkbox list as a LinearLayout whose children are one CheckBox per CheckItem,
 * optionally wrapped in an outer container layout that carries the sizing, gravity and weight
 * parameters. Styles, corner radii, tick images and item padding should be set before items are
 * added, since addItem reads them when it builds each CheckBox. Padding is later recomputed by
 * setMode from a stored percentage, the per-item padding, the corner-radius offset and the base
 * padding captured from the last added box. Checked-state changes made here raise a suppress flag
 * that other classes read through the static accessor.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Objects;

public class CheckGroup extends LinearLayout implements ControlHandler {
    // Gravity combinations for the container
    public static final int MIDDLE_LEFT = 19;
    public static final int TOP_CENTER = 49;
    public static final int CENTER = 17;
    public static final int TOP_RIGHT = 53;
    public static final int BOTTOM_CENTER = 81;
    public static final int BOTTOM_RIGHT = 85;
    public static final int TOP_LEFT = 51;
    public static final int BOTTOM_LEFT = 83;
    public static final int MIDDLE_RIGHT = 21;
    /**
     * Items in insertion order; clearItems empties this list together with the group's child
     * views.
     */
    ArrayList<CheckItem> items;
    public static final String TAG9 = "KonyCheckGroup";
    private LinearLayout.LayoutParams containerParams = null;
    private LinearLayout.LayoutParams childParams = null;
    private SkinStyle style = null;
    private SkinStyle focusedStyle = null;
    private Drawable focusedBackground = null;
    /**
     * Copy of the last paddings given to setContainerPadding, in left, top, right, bottom order.
     */
    private int[] containerPadding = new int[] {0, 0, 0, 0};
    /**
     * Extra padding per side from setItemPadding; applyPadding adds it in full, while setMode
     * scales it by the stored percentage.
     */
    private int[] itemPadding = new int[] {0, 0, 0, 0};
    /**
     * Original padding of the most recently added CheckBox, overwritten on every addItem, so
     * setMode uses the last item's values for all children.
     */
    private int[] basePadding = new int[] {0, 0, 0, 0};
    private LinearLayout container = null;
    private ResultCallback4 listener = null;
    private Context context;
    RippleEffect shadowHelper = null;
    /**
     * Computed from this group's corner radii when it first adds an item.
     */
    private int paddingOffset = -1;
    /**
     * Set once attachContainer has placed this group inside the container, so that step runs only
     * once.
     */
    boolean attached = false;
    
    /**
     * Receives touch events intercepted by this group.
     */
    TouchListener touchInterceptor;
    /**
     * Both listeners are built with this group and shared by every CheckBox that addItem creates.
     */
    private OnFocusChangeListener focusListener = new CheckGroupFocusListener(this);

    private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);
    /**
     * True only while uncheckAll or checkByKey change boxes programmatically; exposed through
     * isSuppressingListener.
     */
    private boolean suppressListener;
    /**
     * Written only by setVisible and returned by isEnabled2; it does not change the view's own
     * visibility.
     */
    private boolean stateFlag = false;
    private Drawable untickedImage;
    private Drawable tickedImage;

    static boolean isSuppressingListener(CheckGroup cg) {
        return cg.suppressListener;
    }

    static ResultCallback4 getListener(CheckGroup cg) {
        return cg.listener;
    }
    
    /**
     * Last percentage passed to setMode, replayed by reset.
     */
    private int paddingPercent;
     
    public CheckGroup(Context context) {
        super(context);
        this.context = context;
        container = new LinearLayout(context);
        containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        childParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        items = new ArrayList<CheckItem>();
    }

    @Override
    public String getLabel() {
        return TAG9;
    }

    /**
     * Maps the checked state to tickedImage and the unchecked state to untickedImage, falling back
     * to the bundled on and off images for whichever one is null; addItem only calls this when at
     * least one custom image is set.
     */
    public Drawable buildStateDrawable() {
        Drawable defaultBackground;
        StateListDrawable states = new StateListDrawable();
        if (tickedImage != null) {
            states.addState(new int[] {android.R.attr.state_checked}, tickedImage);
        } else {
            defaultBackground = KonyMain.getActContext().Iz("btn_check_on.png");
            states.addState(new int[] {android.R.attr.state_checked}, defaultBackground);
        }
        if (untickedImage != null) {
            states.addState(new int[] { -android.R.attr.state_checked}, untickedImage);
        } else {
            defaultBackground = KonyMain.getActContext().Iz("btn_check_off.png");
            states.addState(new int[] { -android.R.attr.state_checked}, defaultBackground);
        }
        return states;
    }

    /**
     * Records the box's current padding in basePadding, then adds itemPadding plus pad to each
     * side, so left 8, itemPadding 4 and pad 3 give 15; a null item is ignored.
     */
    private void applyPadding(CheckItem item, int pad) {
        if (item != null) {
            int left = item.checkBox.getPaddingLeft();
            int right = item.checkBox.getPaddingRight();
            int top = item.checkBox.getPaddingTop();
            int bottom = item.checkBox.getPaddingBottom();
            basePadding[0] = left;
            basePadding[1] = top;
            basePadding[2] = right;
            basePadding[3] = bottom;
            left += itemPadding[0]+pad;
            top += itemPadding[1]+pad;
            right += itemPadding[2]+pad;
            bottom += itemPadding[3] +pad;
            item.checkBox.setPadding(left, top, right, bottom);
        }
    }

    public ArrayList<CheckItem> getItems() {
        return items;
    }

    /**
     * The image applies only to items added afterwards; a String is resolved through SkinStyle,
     * and any other object is converted to a bitmap drawable.
     */
    public void setUntickedImage(Object image) {
        KonyApplication.rz().Wcz(0, CheckGroup.TAG9, "Setting the Unticked Image ");
        if (image instanceof String) {
            untickedImage = SkinStyle.resolveImage((String)image);
        } else {
            untickedImage = SkinStyle.toBitmapDrawable(image);
        }
    }

    public void setTickedImage(Object image) {
        KonyApplication.rz().Wcz(0, CheckGroup.TAG9, "Setting the ticked Image ");
        if (image instanceof String) {
            tickedImage = SkinStyle.resolveImage((String)image);
        } else {
            tickedImage = SkinStyle.toBitmapDrawable(image);
        }
    }

    /**
     * Applies the same four values, left, top, right, bottom, to every direct child, which are the
     * item CheckBoxes; the array needs at least four entries.
     */
    public void setChildPadding(int[] padding) {
        int i = 0;
        while (i < getChildCount()) {
            getChildAt(i).setPadding(padding[0], padding[1], padding[2], padding[3]);
            i++;
        }
    }

    /**
     * Stores the gravity both in the container's layout params and on the container itself, so the
     * container's placement and the placement of its content both follow it.
     */
    public void setContainerGravity(int gravity) {
        containerParams.gravity = gravity;
        container.setGravity(gravity);
    }

    /**
     * Does nothing until setCallback has supplied a focused style.
     */
    public void applyFocusedStyle(TextView label) {
        if (focusedStyle != null) {
            focusedStyle.applyTextAppearance(label);
            label.setBackgroundDrawable(focusedBackground);
        }
    }

    /**
     * Detaches and releases the focused background, drops each item's icon reference and the touch
     * interceptor, and tears down the shadow helper; backgrounds already set on the boxes stay in
     * place.
     */
    public void release() {
        if (focusedBackground != null) {
            focusedBackground.setCallback(null);
            SkinStyle.releaseDrawable(focusedBackground);
        }
        int count;
        if (items != null) {
            count = items.size();
            int i = 0;
            while (i < count) {
                CheckItem item = (CheckItem) items.get(i);
                if (item != null) {
                    item.icon = null;
                }
                i += 1;
            }
        }
        touchInterceptor = null;
        releaseShadowHelper();
    }

    /**
     * Returns the checked CheckItem objects, not their keys, in insertion order, or an empty array
     * when none is checked.
     */
    public Object[] getCheckedItems() {
        int i = 0;
        ArrayList<CheckItem> checkedItems = new ArrayList();
        while (i < items.size()) {
            CheckItem item = (CheckItem) items.get(i);
            if (item.checkBox.isChecked()) {
                checkedItems.add(item);
            }
            i += 1;
        }
        return checkedItems.toArray();
    }

    /**
     * paddingOffset and basePadding are kept, so items added later reuse the offset computed for
     * the first item.
     */
    public void clearItems() {
        removeAllViews();
        items.clear();
    }

    /**
     * Only the item boxes change; the group view's own enabled state is left as it is.
     */
    public void setItemsEnabled(boolean enabled) {
        int i = 0;
        while (i < items.size()) {
            ((CheckItem) items.get(i)).checkBox.setEnabled(enabled);
            i++;
        }
    }

    /**
     * A zero width with a weight lets the container's parent LinearLayout share spare space by
     * weight; it takes effect once these params are applied to the container.
     */
    public void setWeight(float weight) {
        containerParams.width = 0;
        containerParams.weight = weight;
    }

    @Override
    public boolean isEnabled2() {
        return stateFlag;
    }

    /**
     * Applied to each existing item box rather than to the group; boxes added later do not receive
     * it.
     */
    @Override
    public void setElevation(float elevation) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            CheckBox v = items.get(i).checkBox;
            if (v != null) {
                ElevationHelper.applyElevation(v, elevation);
            }
        }
    }

    @Override
    public void setOutlineProvider(ViewOutlineProvider provider) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            CheckBox v = items.get(i).checkBox;
            if (v != null) {
                OutlineProviderHelper.applyOutlineProvider(v, provider);
            }
        }
    }

    /**
     * Reapplies the last stored percentage; before any setMode call it is zero, which gives base
     * padding plus paddingOffset.
     */
    @Override
    public void reset() {
        setMode(paddingPercent);
    }

    @Override
    public void setVisible(boolean visible) {
        stateFlag = visible;
    }

    /**
     * Creates the helper on first use and reuses it afterwards, so repeated calls attach the same
     * instance again with new values.
     */
    public void setShadow(float amount, float size) {
        if (shadowHelper == null) {
            shadowHelper = new RippleEffect();
        }
        shadowHelper.attachAfter(this, amount, (int) size);
    }

    public void releaseShadowHelper() {
        if (shadowHelper != null) {
            shadowHelper.detachContent();
            shadowHelper = null;
        }
    }


    /**
     * The helper is notified after the children are drawn, and onLayout forwards this view's
     * bounds to it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(shadowHelper != null)
            shadowHelper.markLaidOut();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(shadowHelper != null) {
            shadowHelper.layoutContent(l,t,r,b);
        }
    }

    /**
     * A non-null description makes the group focusable and marks it important for accessibility;
     * null makes it unfocusable and, depending on KonyMain.zo, either marks it not important or
     * clears the description.
     */
    public void setAccessibilityDescription(String accessibilityDesc) {

        boolean focusable = false;
        if (accessibilityDesc != null) {
            focusable = true;
            setContentDescription(accessibilityDesc);
            if (KonyMain.zo >= 16) {
                setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        } else {
            if (KonyMain.zo >= 16) {
                setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                this.setContentDescription("");
            }
        }
        setFocusable(focusable);
    }

    public void setContainerVisibility(int visibility) {
        setVisibility(visibility);
        container.setVisibility(visibility);

    }

    public SkinStyle getStyle() {
        return style;
    }

    public View getContainer() {
        return container;
    }

    /**
     * The tag is set before applyStyle because applyStyle reads it to find the item's icon, and
     * padding is read only after the style and background are applied, so basePadding reflects the
     * styled box.
     */
    public void addItem(CheckItem item) {
        // -1 marks the offset as not yet computed; it is fixed from the styles present at the
        // first addItem and is not recomputed afterwards.
        if (paddingOffset == -1) {
            paddingOffset = computeMaxPadding();
        }
        items.add(item);
        item.checkBox = new CheckBox(context);
        item.checkBox.setText(item.text);
        if (item.description != null) {
            item.checkBox.setContentDescription(item.description);
        } else {
            if (KonyMain.zo >= 16) {
                item.checkBox.setImportantForAccessibility(2);
            }
        }
        if (style != null) {
            item.icon = style.getCombinedDrawable();
        }
        item.checkBox.setTag(item);
        item.checkBox.setOnCheckedChangeListener(checkedListener);
        // Without custom images the CheckBox keeps its default button drawable.
        if ((tickedImage != null) || (untickedImage != null)) {
            item.checkBox.setButtonDrawable(buildStateDrawable().mutate());
        }
        item.checkBox.setOnFocusChangeListener(focusListener);
        applyStyle(item.checkBox);
        applyPadding(item, paddingOffset);
        addView(item.checkBox);
    }

    @Override
    public void setOnClick(SkinStyle skinStyle) {
        style = skinStyle;
    }

    public SkinStyle getFocusedStyle() {
        return focusedStyle;
    }

    /**
     * Only boxes that are checked are changed, and the suppress flag stays raised for the whole
     * loop.
     */
    public void uncheckAll() {
        suppressListener = true;
        int i = 0;
        while (i < items.size()) {
            CheckItem item = (CheckItem) items.get(i);
            if (item.checkBox.isChecked()) {
                item.checkBox.setChecked(false);
            }
            i++;
        }
        suppressListener = false;
    }

    /**
     * Uses the first item whose id equals key, where a null key matches a null id; it never
     * unchecks other items and only logs when nothing matches.
     */
    public void checkByKey(String key) {
        int i = 0;
        CheckItem item = null;
        boolean found = false;
        while (i < items.size()) {
            item = (CheckItem) items.get(i);
            if (Objects.equals(item.id, key)) {
                found = true;
                break;
            }
            i++;
        }
        if (found) {
            suppressListener = true;
            item.checkBox.setChecked(true);
            suppressListener = false;
            return;
        }
        KonyApplication.rz().Wcz(3, TAG9, "CheckGroup: key not found - " + key);
    }

    /**
     * A null style is ignored, so the focused style cannot be cleared here; each call rebuilds the
     * focused background from the style.
     */
    @Override
    public void setCallback(SkinStyle skinStyle) {
        if (skinStyle != null) {
            focusedStyle = skinStyle;
            focusedBackground = skinStyle.getCombinedDrawable();
        }
    }

    /**
     * Rebuilds the focused background from the current focused style, then refreshes item
     * backgrounds unless the group has focus.
     */
    public void refreshStyles() {
        setOnClick(style);
        setCallback(focusedStyle);
        resetBackgrounds(isFocused());
    }

    /**
     * Applies the text appearance and sets the background from the CheckItem stored in the view's
     * tag; when style is null nothing changes.
     */
    public void applyStyle(TextView textView) {
        if (style != null) {
            style.applyTextAppearance(textView);
            CheckItem item = (CheckItem) textView.getTag();
            if (item != null) {
                textView.setBackgroundDrawable(item.icon);
            }
        }
    }

    /**
     * Returns the larger of the two corner radii, with a negative normal radius treated as zero;
     * radii 3 and 8 give 8, and with no styles the result is 0.
     */
    public int computeMaxPadding() {
        int outerPadding = 0;
        if (style != null) {
            outerPadding = style.getCornerRadius();
            if (outerPadding < 0) {
                outerPadding = 0;
            }
        }
        if (focusedStyle != null) {
            int focusedRadius = focusedStyle.getCornerRadius();
            if (focusedRadius >= outerPadding) {
                outerPadding = focusedRadius;
            }
        }
        return outerPadding;
    }

    /**
     * Skipped entirely while focused; otherwise each item gets a fresh combined drawable from
     * style, or a null icon when there is no style, in which case applyStyle leaves the box
     * unchanged.
     */
    public void resetBackgrounds(boolean focused) {
        if (!focused) {
            int length = items.size();
            int i = 0;
            while (i < length) {
                CheckItem item = (CheckItem) items.get(i);
                if (item != null) {
                    item.icon = style != null ? style.getCombinedDrawable() : null;
                    applyStyle(item.checkBox);
                }
                i++;
            }
        }
    }

    public void setOrientationInternal(int orientation) {
        super.setOrientation(orientation);
    }

    public void setContainerShown(boolean shown) {
        container.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * In horizontal orientation the width is split evenly with integer division, so 300 across 3
     * items gives 100 each; in vertical orientation every box gets the full width.
     */
    public void setItemWidth(int width) {
        containerParams.width = width;
        int noItems = items.size();
        int orientation = getOrientation();
        int i;
        CheckItem item;
        if (orientation == 0) {
            i = 0;
            while (i < noItems) {
                item = (CheckItem) items.get(i);
                item.checkBox.setWidth(width / noItems);
                i++;
            }
        } else {
            i = 0;
            while (i < noItems) {
                item = (CheckItem) items.get(i);
                item.checkBox.setWidth(width);
                i++;
            }
        }
    }

    /**
     * Mirror of setItemWidth: vertical orientation splits the height across the items, and
     * horizontal gives each box the full height.
     */
    public void setItemHeight(int height) {
        containerParams.height = height;
        int noItems = items.size();
        int orientation = getOrientation();
        int i;
        CheckItem item;
        if (orientation == 1) {
            i = 0;
            while (i < noItems) {
                item = (CheckItem) items.get(i);
                item.checkBox.setHeight(height / noItems);
                i++;
            }
        } else {
            i = 0;
            while (i < noItems) {
                item = (CheckItem) items.get(i);
                item.checkBox.setHeight(height);
                i++;
            }
        }
    }

    /**
     * Only resets item backgrounds; nothing else is released here.
     */
    @Override
    public void releaseResources() {
        resetBackgrounds(isFocused());
    }

    public void applyContainerParams() {
        container.setLayoutParams(containerParams);
    }

    /**
     * Needs at least four values; the copy is kept, and the insets are applied to the container
     * and its params.
     */
    public void setContainerPadding(int[] paddings) {
        for (int i = 0; i < 4; i++) {
            containerPadding[i] = paddings[i];
        }
        InsetApplier.applyInsets(paddings, container, containerParams);
    }

    /**
     * Only stores the values; they reach boxes added afterwards through applyPadding, and all
     * boxes at the next setMode.
     */
    public void setItemPadding(int[] paddings) {
        for (int i = 0; i < 4; i++) {
            itemPadding[i] = paddings[i];
        }
    }

    /**
     * Each side is mode percent of itemPadding, truncated, plus paddingOffset and the base
     * padding; mode 50, itemPadding 20, offset 4 and base 6 give 10 + 4 + 6 = 20.
     */
    @Override
    public void setMode(int mode) {
        paddingPercent = mode;
        int[] paddings = new int[] {0, 0, 0, 0};
        paddings[0] = ((mode * itemPadding[0]) / 100) + paddingOffset;
        paddings[1] = ((mode * itemPadding[1]) / 100) + paddingOffset;
        paddings[2] = ((mode * itemPadding[2]) / 100) + paddingOffset;
        paddings[3] = ((mode * itemPadding[3]) / 100) + paddingOffset;
        paddings[0] += basePadding[0];
        paddings[1] += basePadding[1];
        paddings[2] += basePadding[2];
        paddings[3] += basePadding[3];
        setChildPadding(paddings);
    }

    /**
     * Guarded by attached because a view that already has a parent cannot be added to another
     * parent.
     */
    public void attachContainer() {
        if (!attached) {
            container.setLayoutParams(containerParams);
            container.addView(this, childParams);
            attached = true;
        }
    }

    public void setListener(ResultCallback4 listener) {
        this.listener = listener;
    }

    public void setTouchInterceptor(TouchListener touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    /**
     * When KonyUtils.isEnabled() is true, every touch is taken away from the boxes and the
     * interceptor is not told; otherwise the interceptor sees the event before default handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (KonyUtils.isEnabled()) {
            return true;
        }
        if (touchInterceptor != null) {
            touchInterceptor.onTouch(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
