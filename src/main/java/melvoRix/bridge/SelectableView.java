/*
 * Models one selectable item that builds and owns its Android views: a vertical LinearLayout root
 * holding a RelativeLayout container with a label and a value view, then an optional detail view.
 * The selection flag drives three things together: which StateListDrawable backs the container,
 * which SkinStyle styles the label text, and whether selectedValue or unselectedValue is shown,
 * with the detail view shown or hidden to match. Style setters rebuild drawables and reapply them
 * at once, layout setters redo child placement, and destroy drops the views and releases the
 * drawables. Static accessors let other package classes reach private state, and deselectSiblings
 * clears selection on the host's other items.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SelectableView {

    /**
     * layoutChildren compares this with 19, 21 and 17; any other value adds no horizontal rule for
     * the label.
     */
    private int iconAlignment;
    public String key;
    private String label;

    /**
     * These static accessors expose private state to other classes in the package; they read or
     * write fields directly and do no checks.
     */
    static SkinStyle getSelectedStyle(SelectableView selectableView) {
        return selectableView.selectedStyle;
    }

    /**
     * normalBackground backs the container while unselected and selectedBackground while selected.
     * Each is rebuilt whenever a style drawable that feeds it changes.
     */
    private StateListDrawable normalBackground;
    private StateListDrawable selectedBackground;

    static LabelWidget getLabelView(SelectableView selectableView) {
        return selectableView.labelView;
    }

    static SkinStyle getAlternateStyle(SelectableView selectableView) {
        return selectableView.alternateStyle;
    }

    static SkinStyle getDefaultStyle(SelectableView selectableView) {
        return selectableView.defaultStyle;
    }

    private boolean selected;
    private ViewCallbacks changeListener;
    private View.OnClickListener clickListener;
    private Drawable selectedDrawable;
    /**
     * A value of 1 puts the value view at the container's right edge and 0 at its left; other
     * values give it no horizontal rule.
     */
    private int iconSide;
    private Drawable defaultDrawable;
    private Drawable alternateDrawable;
    private RelativeLayout container;
    /**
     * These are shown in the value view after a selection change; a null entry leaves whatever is
     * currently shown.
     */
    private Object selectedValue;
    private Object unselectedValue;

    static ViewCallbacks getChangeListener(SelectableView selectableView) {
        return selectableView.changeListener;
    }

    private SkinStyle selectedStyle;
    private LabelWidget labelView;
    private SkinStyle defaultStyle;
    private SkinStyle alternateStyle;
    private LinearLayout rootLayout;

    static boolean isSelected(SelectableView selectableView) {
        return selectableView.selected;
    }

    /**
     * Sets only the flag, without updating the background, value or detail view, unlike
     * setSelected.
     */
    static void setSelectedFlag(SelectableView selectableView, boolean z) {
        selectableView.selected = z;
    }

    static LayoutAnimator peekDetailView(SelectableView selectableView) {
        return selectableView.detailView;
    }

    static void applyValue(SelectableView selectableView) {
        selectableView.applyValueToLabel();
    }

    final ItemHost host;
    private Object value;
    private LayoutAnimator detailView;

    /**
     * No views are created here; buildView creates them later. value becomes the value view's
     * initial content when unselectedValue is unset.
     */
    public SelectableView(ItemHost itemHost, String str, String str2, Object obj) {
        this.host = itemHost;
        this.container = null;
        this.iconAlignment = 19;
        this.iconSide = 1;
        this.selected = false;
        this.selectedBackground = null;
        this.normalBackground = null;
        this.spacing = new SkinStyle();
        this.clickListener = new ToggleClickListener(this);
        this.key = str;
        this.label = str2;
        this.value = obj;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public void setUnselectedValue(Object obj) {
        this.unselectedValue = obj;
    }

    /**
     * The field is Object and the constructor accepts any Object, so this cast succeeds only when
     * value is a String or null.
     */
    public String getValue() {
        return (String) this.value;
    }

    public LayoutAnimator getDetailView() {
        return this.detailView;
    }

    /**
     * Picks selectedValue or unselectedValue by the flag. A null choice leaves the view unchanged,
     * a String goes to setTextValue, and anything else goes to setObjectValue. Before buildView
     * there is no value view, so this does nothing.
     */
    private void applyValueToLabel() {
        ValueIconView buttonWidget;
        Object obj;
        if (this.valueView == null) return;
        if (this.selected) {
            obj = this.selectedValue;
            if (obj == null) return;
            if (obj instanceof String) {
                buttonWidget = this.valueView;
                buttonWidget.setTextValue((String) obj);
                return;
            }
        } else {
            obj = this.unselectedValue;
            if (obj == null) return;
            if (obj instanceof String) {
                buttonWidget = this.valueView;
                buttonWidget.setTextValue((String) obj);
                return;
            }
        }
        buttonWidget = this.valueView;
        buttonWidget.setObjectValue(obj);
    }

    static void refreshBackground(SelectableView selectableView, boolean z) {
        selectableView.updateBackground(z);
    }

    static RelativeLayout getContainer(SelectableView selectableView) {
        return selectableView.container;
    }

    SkinStyle spacing;
    private ValueIconView valueView;

    /**
     * While built, a non-null container means the views exist, so the cached root is returned.
     * After destroy the container is null and the whole tree is rebuilt.
     */
    public View buildView() {
        if (this.container != null) {
            return this.rootLayout;
        }
        SelectableLayout itemLayout = new SelectableLayout(this, ItemHost.getHostContext(this.host));
        this.rootLayout = itemLayout;
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, giving full width and content
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.container = new SkinStateLayout(this, ItemHost.getHostContext(this.host));

        LabelWidget labelWidget = new LabelWidget(ItemHost.getHostContext(this.host));
        this.labelView = labelWidget;
        this.labelView.setId(android.R.id.title);
        ValueIconView buttonWidget = new ValueIconView(ItemHost.getHostContext(this.host));
        this.valueView = buttonWidget;

        buttonWidget.setPadding(new int[] {
                SkinStyle.dpToPx(2),
                SkinStyle.dpToPx(1),
                SkinStyle.dpToPx(2),
                SkinStyle.dpToPx(1)
        });
        // The initial content ignores the selected flag: unselectedValue wins when set, otherwise
        // the constructor value is used.
        if (this.unselectedValue != null) {
            if (!(this.unselectedValue instanceof String)) {
                this.valueView.setObjectValue(this.unselectedValue);
            } else {
                this.valueView.setTextValue((String) this.unselectedValue);
            }
        } else if (!(this.value instanceof String)) {
            this.valueView.setObjectValue(this.value);
        } else {
            this.valueView.setTextValue((String) this.value);
        }
        this.labelView.setText(this.label == null ? "" : this.label);
        this.container.setOnClickListener(this.clickListener);
        this.container.setFocusable(true);
        // Both lists are built from the current style drawables. The container starts on
        // normalBackground whatever the selected flag is.
        buildSelectedBackground();
        buildNormalBackground();
        this.container.setBackgroundDrawable(this.normalBackground);
        this.labelView.attachContainer();
        this.valueView.finishSetup();
        // Placement runs only after both child views exist, because layoutChildren skips any view
        // that is null.
        layoutChildren();
        // If selectedStyle is set, its text appearance is applied on first build regardless of the
        // selected flag.
        SkinStyle skinStyle = this.selectedStyle;
        if (skinStyle != null) {
            skinStyle.applyTextAppearance(this.labelView);
        }
        this.rootLayout.addView(this.container, layoutParams);
        LayoutAnimator layoutAnimator = this.detailView;
        if (layoutAnimator != null) {
            if (layoutAnimator.getContentView() != null) {
                this.rootLayout.addView(this.detailView.getContentView());
            }
            // 8 is View.GONE, so an unselected item's detail content takes no space.
            if (this.selected) {
                this.detailView.setVisible(this.selected);
            } else {
                this.detailView.getContentView().setVisibility(8);
            }
        }
        return this.rootLayout;
    }

    static void deselectSiblings(SelectableView selectableView) {
        selectableView.deselectOthers();
    }

    public void setSelectedValue(Object obj) {
        this.selectedValue = obj;
    }

    /**
     * Calls setSelected(false) only on host items that are selected and are not this one, so each
     * refreshes its own value, background and detail view.
     */
    private void deselectOthers() {

        for (SelectableView next : this.host.getTabs()) {
            if (next != this && next.selected) {
                next.setSelected(false);
            }
        }
    }

    /**
     * true shows selectedBackground with selectedStyle text, and false shows normalBackground with
     * alternateStyle text. A null style keeps the label's current appearance, and the call does
     * nothing before buildView.
     */
    private void updateBackground(boolean z) {
        if (this.container == null) {
            return;
        }
        if (z) {
            this.container.setBackgroundDrawable(this.selectedBackground);
            SkinStyle skinStyle = this.selectedStyle;
            if (skinStyle == null) {
                return;
            }
            skinStyle.applyTextAppearance(this.labelView);
            return;
        }
        this.container.setBackgroundDrawable(this.normalBackground);
        SkinStyle skinStyle2 = this.alternateStyle;
        if (skinStyle2 == null) {
            return;
        }
        skinStyle2.applyTextAppearance(this.labelView);
    }

    /**
     * Clears and re-adds both children, so it can run again whenever the side or alignment
     * changes.
     */
    private void layoutChildren() {
        ViewGroup viewGroup = this.container;
        if (viewGroup == null) {
            return;
        }
        viewGroup.removeAllViews();
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams3.setMargins(SkinStyle.dpToPx(2), SkinStyle.dpToPx(2), SkinStyle.dpToPx(2), SkinStyle.dpToPx(2));
        ValueIconView buttonWidget = this.valueView;
        View createView;
        if (buttonWidget != null) {
            createView = buttonWidget.createView();
            // Id 200 lets the label's layout rules refer to the value view.
            createView.setId(200);
        } else {
            createView = null;
        }
        // Rule 13 is CENTER_IN_PARENT, so the label is always centred; the branches below add
        // horizontal rules.
        layoutParams3.addRule(13);

        // For example, iconSide 1 with alignment 21 puts the value view at the parent's right
        // (rule 11) and the label LEFT_OF id 200 (rule 0). iconSide 0 with 19 puts the view at the
        // left (rule 9) and the label RIGHT_OF it (rule 1).
        int i = this.iconSide;
        if (i == 1) {
            layoutParams2.addRule(11);
            if (this.iconAlignment == 19) {
                layoutParams3.addRule(9);
            } else if (this.iconAlignment == 21 && createView != null) {
                layoutParams3.addRule(0, createView.getId());
            } else if (this.iconAlignment == 17) {
                layoutParams3.addRule(13);
            }
        } else if (i == 0) {
            layoutParams2.addRule(9);
            if (this.iconAlignment == 19 && createView != null) {
                layoutParams3.addRule(1, createView.getId());
            } else if (this.iconAlignment == 21) {
                layoutParams3.addRule(11);
            } else if (this.iconAlignment == 17) {
                layoutParams3.addRule(13);
            }
        }
        if (createView != null) {
            this.container.addView(createView, layoutParams2);
        }
        LabelWidget labelWidget = this.labelView;
        if (labelWidget != null) {
            this.container.addView(labelWidget.getContainer(), layoutParams3);
        }

    }

    /**
     * Takes effect at once if the views exist. Before buildView the layout call returns early, and
     * buildView applies the value later.
     */
    public void setIconSide(int i) {
        this.iconSide = i;
        layoutChildren();
    }

    /**
     * defaultDrawable feeds both state lists, so both are rebuilt. updateBackground then installs
     * the new instance, because the container still holds the old one.
     */
    public void setDefaultStyle(SkinStyle skinStyle) {
        this.defaultStyle = skinStyle;
        this.defaultDrawable = skinStyle != null ? SkinStyle.buildLayeredBackground(skinStyle) : null;
        buildSelectedBackground();
        buildNormalBackground();
        updateBackground(this.selected);
    }

    /**
     * Detaches the old list's callback before replacing it. StateListDrawable uses the first entry
     * whose state set matches, so the order of these addState calls decides which drawable wins.
     */
    private void buildSelectedBackground() {
        StateListDrawable stateListDrawable = this.selectedBackground;
        if (stateListDrawable != null) {
            stateListDrawable.setCallback(null);
        }
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        this.selectedBackground = stateListDrawable2;
        Drawable drawable = this.defaultDrawable;
        if (drawable != null) {
            stateListDrawable2.addState(ItemHost.getPressedEnabledStateSet(), drawable);
            this.selectedBackground.addState(ItemHost.getFocusedStateSet(), this.defaultDrawable);
            this.selectedBackground.addState(ItemHost.getEnabledStateSet(), this.defaultDrawable);
        }
        Drawable drawable2 = this.selectedDrawable;
        if (drawable2 != null) {
            this.selectedBackground.addState(ItemHost.getPressedEnabledFocusedStateSet(), drawable2);
        }
    }

    /**
     * alternateDrawable feeds only normalBackground, so only that list is rebuilt.
     */
    public void setAlternateStyle(SkinStyle skinStyle) {
        this.alternateStyle = skinStyle;
        this.alternateDrawable = skinStyle != null ? SkinStyle.buildLayeredBackground(skinStyle) : null;
        buildNormalBackground();
        updateBackground(this.selected);
    }

    private void buildNormalBackground() {
        StateListDrawable stateListDrawable = this.normalBackground;
        if (stateListDrawable != null) {
            stateListDrawable.setCallback(null);
        }
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        this.normalBackground = stateListDrawable2;
        Drawable drawable = this.defaultDrawable;
        if (drawable != null) {
            stateListDrawable2.addState(ItemHost.pressedEnabledStates(), drawable);
            this.normalBackground.addState(ItemHost.focusedStates(), this.defaultDrawable);
            this.normalBackground.addState(ItemHost.enabledStates(), this.defaultDrawable);
        }
        Drawable drawable2 = this.alternateDrawable;
        if (drawable2 != null) {
            this.normalBackground.addState(ItemHost.pressedEnabledFocusedStates(), drawable2);
        }
    }

    public void setChangeListener(ViewCallbacks viewCallbacks) {
        this.changeListener = viewCallbacks;
    }

    /**
     * The root adds the detail content only when buildView builds a new tree, but setSelected
     * toggles it straight away.
     */
    public void setDetailView(LayoutAnimator layoutAnimator) {
        this.detailView = layoutAnimator;
    }

    /**
     * Updates only this item; deselectSiblings clears the others. The value, background and detail
     * view all follow the new flag.
     */
    public void setSelected(boolean z) {
        this.selected = z;
        applyValueToLabel();
        updateBackground(this.selected);
        LayoutAnimator layoutAnimator = this.detailView;
        if (layoutAnimator != null) {
            layoutAnimator.setVisible(z);
        }
    }

    public void setIconAlignment(int i) {
        this.iconAlignment = i;
        layoutChildren();
    }

    /**
     * selectedDrawable feeds only selectedBackground, so only that list is rebuilt.
     */
    public void setSelectedStyle(SkinStyle skinStyle) {
        this.selectedStyle = skinStyle;
        this.selectedDrawable = skinStyle != null ? SkinStyle.buildLayeredBackground(skinStyle) : null;
        buildSelectedBackground();
        updateBackground(this.selected);
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Clears drawable callbacks before releasing the drawables, so released drawables keep no link
     * back to views. The style fields are kept but their drawables are nulled, so a later
     * buildView has no style drawables in its backgrounds until a style setter runs again.
     */
    public void destroy() {
        this.container = null;
        LabelWidget labelWidget = this.labelView;
        if (labelWidget != null) {
            labelWidget.clearBackground();
        }
        this.labelView = null;
        ValueIconView buttonWidget = this.valueView;
        if (buttonWidget != null) {
            buttonWidget.release();
        }
        this.valueView = null;
        this.rootLayout = null;
        LayoutAnimator layoutAnimator = this.detailView;
        if (layoutAnimator != null) {
            layoutAnimator.detachContainer();
            this.detailView = null;
        }
        Drawable drawable = this.selectedDrawable;
        if (drawable != null) {
            drawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.selectedDrawable);
        Drawable drawable2 = this.defaultDrawable;
        if (drawable2 != null) {
            drawable2.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.defaultDrawable);
        Drawable drawable3 = this.alternateDrawable;
        if (drawable3 != null) {
            drawable3.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.alternateDrawable);
        StateListDrawable stateListDrawable = this.selectedBackground;
        if (stateListDrawable != null) {
            stateListDrawable.setCallback(null);
        }
        this.selectedBackground = null;
        StateListDrawable stateListDrawable2 = this.normalBackground;
        if (stateListDrawable2 != null) {
            stateListDrawable2.setCallback(null);
        }
        this.normalBackground = null;
        this.selectedDrawable = null;
        this.defaultDrawable = null;
        this.alternateDrawable = null;
    }
}
