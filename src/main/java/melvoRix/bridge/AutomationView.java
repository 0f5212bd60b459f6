/*
 * Implements a list-box widget: this ListView holds the items and their checked state, and a
 * separate display row (a ListBoxView container with a text label and an arrow icon, inside an
 * outer LinearLayout) shows the current selection. Style setters only store styles and drawables;
 * releaseResources then turns them into the container's background, padding and label colours, and
 * styleRow and styleText style the cached item rows. selectItem is the main selection path: it
 * finds an item by name, checks it, shows its label, updates selectedItems and reports that list
 * to the StateStore. An adapter exists only after setDropdownMode has run, and the display row is
 * placed in the outer layout only by attachContainer. Static helpers give other code in the
 * package access to private fields.
 */
package melvoRix.bridge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class AutomationView extends ListView implements SheetResultCallback, ControlHandler {

    /**
     * Answered by the delegate, which initViews sets to the container object, so this call and
     * reset and setVisible below act through the display row and not through the ListView itself.
     */
    @Override
    public boolean isEnabled2() { return delegate.isEnabled2(); }
    @Override
    public void reset() { delegate.reset(); }
    /**
     * Stores the StateStore that selectItem notifies with the selection list after each successful
     * selection.
     */
    @Override
    public void setRenderer(StateStore az) { this.changeListener = az; }
    @Override
    public void setVisible(boolean visible) { delegate.setVisible(visible); }

    /**
     * Only stores the alignment, which is read back through textAlignmentOf: 2 gives centred (17),
     * 3 gives right and vertically centred (21), and 1 or any other value gives the default left
     * and vertically centred (19).
     */
    public void setAlignmentMode(int mode) {
        if (mode == 2) {
            textAlignment = GRAVITY_CENTER;
        } else if (mode == 3) {
            textAlignment = GRAVITY_RIGHT_CENTER_VERTICAL;
        } else {
            textAlignment = GRAVITY_LEFT_CENTER_VERTICAL;
        }
    }

    /**
     * Enabling makes all three views clickable and attaches the shared clickHandler; disabling
     * only clears the clickable and focusable flags and leaves any listener attached earlier in
     * place. The container's focusable flag is not touched here.
     */
    public void setClickEnabled(boolean enabled) {
        arrowView.setFocusable(enabled);
        labelView.setFocusable(enabled);
        container.setClickable(enabled);
        arrowView.setClickable(enabled);
        labelView.setClickable(enabled);
        if (enabled) {
            container.setOnClickListener(clickHandler);
            arrowView.setOnClickListener(clickHandler);
            labelView.setOnClickListener(clickHandler);
        }
    }

    public void setTagValue(Object tag) { this.tag = tag; }

    /**
     * When multi-line, the label gets back the ellipsize the TextView had when initViews created
     * it, so toggling back and forth does not keep the single-line truncation.
     */
    public void setSingleLineMode(boolean singleLineMode) {
        this.singleLine = singleLineMode;
        if (labelView != null) {
            labelView.setSingleLine(singleLine);
            if (singleLine) {
                labelView.setEllipsize(this.singleLineEllipsize);
            } else {
                labelView.setEllipsize(this.originalEllipsize);
            }
        }
    }

    /**
     * Values outside 0 to 2 are ignored. In multi-line mode the new truncation is only stored and
     * is applied by the next setSingleLineMode(true).
     */
    public void setEllipsizeMode(int mode) {
        if (mode < 0 || mode > 2) return;
        this.singleLineEllipsize = toEllipsize(mode);
        if (singleLine && labelView != null) {
            labelView.setEllipsize(this.singleLineEllipsize);
        }
    }

    public void setDefaultText(String text) {
        this.defaultText = text;
    }

    /**
     * setWidth, setOuterHeight and setWeight only change the outerParams object, so it is set on
     * the outer layout again here, and the container's background, padding and colours are
     * rebuilt.
     */
    public void relayout() {
        outerLayout.setLayoutParams(outerParams);
        this.releaseResources();
    }

    /**
     * The raw value is stored and the adapter notified before the label is changed, so rows are
     * redrawn and can read the new value through gravityOf.
     */
    public void setGravityMode(int mode) {
        this.gravity = mode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The label only keeps the horizontal part of a top or bottom gravity and is always
        // centred vertically; for example 53 (top right) becomes 21 and 81 (bottom centre) becomes
        // 17.
        int resolved;
        switch (mode) {
            case 19: // GRAVITY_LEFT_CENTER_VERTICAL
                resolved = GRAVITY_LEFT_CENTER_VERTICAL;
                break;
            case 49: // GRAVITY_TOP_CENTER
                resolved = GRAVITY_CENTER;
                break;
            case 51: // GRAVITY_TOP_LEFT
                resolved = GRAVITY_LEFT_CENTER_VERTICAL;
                break;
            case 53: // GRAVITY_TOP_RIGHT
                resolved = GRAVITY_RIGHT_CENTER_VERTICAL;
                break;
            case 81: // GRAVITY_BOTTOM_CENTER
                resolved = GRAVITY_CENTER;
                break;
            case 83: // GRAVITY_BOTTOM_LEFT
                resolved = GRAVITY_LEFT_CENTER_VERTICAL;
                break;
            case 85: // GRAVITY_BOTTOM_RIGHT
                resolved = GRAVITY_RIGHT_CENTER_VERTICAL;
                break;
            default: // GRAVITY_CENTER, GRAVITY_RIGHT_CENTER_VERTICAL and other values are used as given
                resolved = mode;
                break;
        }
        labelView.setGravity(resolved);
    }

    /**
     * Applies the stored padding, state backgrounds and text colours to the display row; it must
     * run after the style setters, since those only store drawables. A padding that was never set
     * is treated as an empty Rect, zero on every side.
     */
    @Override
    public void releaseResources() {
        if (this.padding == null) {
            this.padding = new Rect();
        }
        // For a padded background, the drawable's own padding minus the style's corner radius is
        // compared with the stored padding; for example padding 12 on each side with radius 4
        // gives 8. If they differ, the container's background is removed before the drawable gets
        // the new padding and is set again below.
        if (this.unfocusedDrawable != null && this.unfocusedDrawable instanceof PaddedDrawable) {
            Rect bgPadding = new Rect();
            this.unfocusedDrawable.getPadding(bgPadding);
            if (this.unfocusedStyle != null) {
                int radius = this.unfocusedStyle.getCornerRadius();
                bgPadding.set(bgPadding.left - radius, bgPadding.top - radius,
                              bgPadding.right - radius, bgPadding.bottom - radius);
            }
            if (!this.padding.equals(bgPadding)) {
                this.container.setBackgroundDrawable(null);
            }
            ((PaddedDrawable) this.unfocusedDrawable).applyPadding(this.padding);
        } else {
            this.container.setPadding(this.padding.left, this.padding.top,
                                      this.padding.right, this.padding.bottom);
        }

        // A StateListDrawable uses the first state that matches, so the focused and pressed
        // entries have to come before the plain enabled entry; with ENABLED first, every enabled
        // state would show the unfocused drawable.
        if (this.focusedDrawable != null) {
            if (this.focusedDrawable instanceof PaddedDrawable) {
                ((PaddedDrawable) this.focusedDrawable).applyPadding(this.padding);
            } else {
                this.container.setPadding(this.padding.left, this.padding.top,
                                          this.padding.right, this.padding.bottom);
            }
            this.backgroundState = new StateListDrawable();
            this.backgroundState.addState(ListView.FOCUSED_STATE_SET, this.focusedDrawable);
            this.backgroundState.addState(ListView.PRESSED_ENABLED_STATE_SET, this.focusedDrawable);
            this.backgroundState.addState(ListView.ENABLED_STATE_SET, this.unfocusedDrawable);
            this.container.setBackgroundDrawable(this.backgroundState);
        } else {
            // Without a focused style the container keeps a single background in every state.
            this.container.setBackgroundDrawable(this.unfocusedDrawable);
        }

        // All three colours start as opaque black. Focus and press use the focused style's colour,
        // or the unfocused one if there is no focused style; normal uses the unfocused style. With
        // only an unfocused style whose text is red, all three are red.
        int focusColor = 0xff000000;
        int pressColor = 0xff000000;
        int normalColor = 0xff000000;

        if (this.focusedStyle != null) {
            focusColor = this.focusedStyle.getTextColor();
            pressColor = this.focusedStyle.getTextColor();
        } else if (this.unfocusedStyle != null) {
            focusColor = this.unfocusedStyle.getTextColor();
            pressColor = this.unfocusedStyle.getTextColor();
        }
        if (this.unfocusedStyle != null) {
            normalColor = this.unfocusedStyle.getTextColor();
        }

        // Same state order as the background list, so the label colour follows the same state that
        // picks the background.
        int[][] states = {
            ListView.FOCUSED_STATE_SET,
            ListView.PRESSED_ENABLED_STATE_SET,
            ListView.ENABLED_STATE_SET
        };
        int[] colors = {focusColor, pressColor, normalColor};
        this.textColors = new ColorStateList(states, colors);
        this.labelView.setTextColor(this.textColors);
        this.refreshHintColor();
    }

    /**
     * rowViews must be a list at this point; release() sets it to null.
     */
    public void restyleAll() {
        for (View rowView : this.rowViews) {
            this.styleRow(rowView);
        }
    }

    /**
     * Turning the theme on with neither row style set borrows the unfocused style for checked rows
     * and the focused style for the selected row, before the selector and every cached row are
     * restyled.
     */
    public void setUseTheme(boolean use) {
        this.useTheme = use;
        if (use && this.checkedStyle == null && this.selectedStyle == null) {
            this.checkedStyle = this.unfocusedStyle;
            this.selectedStyle = this.focusedStyle;
        }
        this.applySelector();
        this.restyleAll();
    }

    /**
     * The selector captured in the constructor is used again whenever the theme is off or there is
     * no selected style. Only the row text colours are refreshed here, not the row backgrounds.
     */
    public void applySelector() {
        Drawable selector = null;
        if (this.useTheme && this.selectedStyle != null) {
            selector = this.selectedStyle.getCombinedDrawable();
        } else {
            selector = this.defaultSelector;
        }
        this.setSelector(selector);
        for (View rowView : this.rowViews) {
            this.styleText(rowView);
        }
    }

    /**
     * This is the only place an adapter is created, so it must run before addItems, clearAll,
     * selectItem or getItemAt, which use the adapter without a null check.
     */
    public void setDropdownMode(boolean dropdown) {
        this.dropdownMode = dropdown;
        ArrayAdapter<NamedValue2> newAdapter;
        if (dropdown) {
            newAdapter = new DropDownAdapter(this, this.context, android.R.layout.simple_spinner_dropdown_item);
        } else {
            newAdapter = new DropDownAdapter(this, this.context, android.R.layout.simple_list_item_checked);
        }
        // Items are copied in order, so positions in the new adapter match the old ones.
        if (this.adapter != null && !this.adapter.isEmpty()) {
            int count = this.adapter.getCount();
            for (int i = 0; i < count; ++i) {
                newAdapter.add(this.adapter.getItem(i));
            }
        }
        this.adapter = newAdapter;
        this.setAdapter(this.adapter);
        // Setting a new adapter on a ListView clears its checked positions, so the stored
        // selection is checked again by name below.
        if (this.selectedItems == null || this.selectedItems.size() <= 0) {
            return;
        }
        // In single-choice mode (1) only the first stored item is selected again; in other modes
        // each one is. selectItem finds these items already in the list, so the list itself is not
        // changed.
        if (this.getChoiceMode() == 1) {
            this.selectItem(this.selectedItems.get(0).name);
        } else {
            int count = this.selectedItems.size();
            for (int i = 0; i < count; ++i) {
                this.selectItem(this.selectedItems.get(i).name);
            }
        }
    }

    /**
     * The gravity places the outer layout in its parent through the params and also places the
     * outer layout's own children.
     */
    public void setContainerGravity(int gravity) {
        outerParams.gravity = gravity;
        outerLayout.setGravity(gravity);
    }

    /**
     * Only stored; read back through selectionEnabledOf.
     */
    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    /**
     * Setting the same id does nothing. dialogDirty is set only when a dialog already exists.
     */
    public void setStyleId(int styleId) {
        if (this.styleId != styleId) {
            this.styleId = styleId;
            if (this.dialog != null) {
                this.dialogDirty = true;
            }
        }
    }

    public void setPresenter(PairResultListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMode(int mode) {
        this.delegate.setMode(mode);
    }

    /**
     * Null entries are skipped, so [a, null, b] adds a and b. The stored selection is cleared even
     * when nothing is added, but the ListView's checked positions and the label text stay as they
     * were.
     */
    public void addItems(NamedValue2[] items) {
        int length;
        if (items != null && (length = items.length) > 0) {
            for (int i = 0; i < length; ++i) {
                NamedValue2 item = items[i];
                if (item != null) {
                    this.adapter.add(item);
                }
            }
        }
        this.selectedItems.clear();
    }

    /**
     * Empties the label, the checked positions, the items, the selection and the cached row views
     * together; rowViews must not be null.
     */
    public void clearAll() {
        this.labelView.setText("");
        this.clearChoices();
        this.adapter.clear();
        this.selectedItems.clear();
        this.rowViews.clear();
    }

    public void setHintText(String hint) {
        this.labelView.setHint(hint);
    }

    public void setHintColor(int color) {
        this.labelView.setHintTextColor(color);
    }

    /**
     * With a selected check mark set, selectedItems is searched for a name equal to key ignoring
     * case, unlike selectItem which compares exactly: a match gets the selected mark, and no match
     * gets the plain mark. When the mark to use is null, the row's check mark is left unchanged.
     * For example, with "NY" selected and key "ny" the selected mark is shown.
     */
    public void applyCheckMark(CheckedTextView checkedTextView, String key) {
        Iterator<NamedValue2> iterator = this.selectedItems.iterator();
        Drawable checkMarkDrawable = null;
        if (this.selectedCheckMark != null) {
            // Leaving the loop through a match leaves checkMarkDrawable null, which is how the
            // code below tells a match from the no-match case.
            do {
                if (!iterator.hasNext()) {
                    if (this.checkMark == null) {
                        return;
                    }
                    checkMarkDrawable = this.checkMark;
                    break;
                }
            } while (!key.equalsIgnoreCase(iterator.next().name));
            if (checkMarkDrawable == null) {
                checkMarkDrawable = this.selectedCheckMark;
            }
        } else if (this.checkMark == null) {
            return;
        } else {
            checkMarkDrawable = this.checkMark;
        }
        checkedTextView.setCheckMarkDrawable(checkMarkDrawable);
    }

    /**
     * Runs at most once: the attached flag stops the container from being added to the outer
     * layout a second time. releaseResources runs after the container has its params, so the
     * backgrounds apply to the attached view.
     */
    public void attachContainer() {
        if (this.attached) {
            return;
        }
        this.outerLayout.addView(this.container, this.containerParams);
        this.outerLayout.setLayoutParams(this.outerParams);
        KonyApplication.rz().Wcz(0, "KonyListBox", "ListView child count = " + this.getChildCount());
        this.releaseResources();
        this.attached = true;
    }

    /**
     * Both views change together, so a hidden container does not leave an empty but visible outer
     * layout.
     */
    public void setContainerVisibility(int visibility) {
        this.container.setVisibility(visibility);
        this.outerLayout.setVisibility(visibility);
    }

    /**
     * The array needs at least four entries in the order left, top, right, bottom. paddingCopy is
     * a separate Rect with the same values, so a write to one does not reach the other.
     */
    public void setPaddingValues(int[] padding) {
        this.padding = new Rect();
        this.padding.left = padding[0];
        this.padding.top = padding[1];
        this.padding.right = padding[2];
        this.padding.bottom = padding[3];
        this.paddingCopy = new Rect();
        this.paddingCopy.left = padding[0];
        this.paddingCopy.top = padding[1];
        this.paddingCopy.right = padding[2];
        this.paddingCopy.bottom = padding[3];
    }

    /**
     * In touch mode a view only takes focus if it is focusable in touch mode, so the flag is set
     * just for the request and cleared again, and later taps on the container are not taken up by
     * focusing it.
     */
    void focusContainer() {
        this.container.setFocusableInTouchMode(true);
        this.container.requestFocus();
        this.container.setFocusableInTouchMode(false);
    }

    /**
     * Forces full width on every call before the container is handed out.
     */
    public View getContainerView() {
        this.setFullWidth(true);
        return this.container;
    }

    public View getOuterView() {
        return this.outerLayout;
    }

    /**
     * The ripple is detached and dropped, so the next showRipple creates a new one.
     */
    public void clearRipple() {
        if (this.ripple != null) {
            this.ripple.detachContent();
            this.ripple = null;
        }
    }

    /**
     * The first four values are copied into the widget's own array, so later changes to the
     * caller's array do not reach it.
     */
    public void setMargins(int[] margins) {
        for (int i = 0; i < 4; ++i) {
            this.margins[i] = margins[i];
        }
        InsetApplier.applyInsets(this.margins, this.outerLayout, this.outerParams);
    }

    /**
     * A zero width with a weight lets the parent LinearLayout share out the spare space; like the
     * size setters below, this only changes the params until they are applied again.
     */
    public void setWeight(float weight) {
        outerParams.width = 0;
        outerParams.weight = weight;
    }

    public void setContainerVisible(boolean visible) {
        outerLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A string is resolved as an image name and any other object is converted to a bitmap
     * drawable; a null result is stored as it is and then counts as no selected mark in
     * applyCheckMark.
     */
    public void setCheckMarkSelected(Object drawable) {
        this.selectedCheckMark = (drawable instanceof String) ?
                SkinStyle.resolveImage((String) drawable) :
                SkinStyle.toBitmapDrawable(drawable);
    }

    public void setCheckMarkImage(Object drawable) {
        this.checkMark = (drawable instanceof String) ?
                SkinStyle.resolveImage((String) drawable) :
                SkinStyle.toBitmapDrawable(drawable);
    }

    /**
     * Takes effect only when outerParams is applied again, by relayout, setFullWidth or
     * attachContainer.
     */
    public void setOuterHeight(int height) {
        this.outerParams.height = height;
    }

    public void setWidth(int width) {
        this.outerParams.width = width;
    }

    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT. At full width the label gets weight 1 and takes
     * the spare space, which pushes the arrow to the far end. fullParams is only stored here and
     * is read through fullParamsOf.
     */
    public void setFullWidth(boolean isFull) {
        this.outerParams.width = isFull ? -1 : -2;
        this.fullParams.width = isFull ? -1 : -2;
        this.containerParams.width = !isFull ? -2 : -1;
        this.labelParams.weight = (float) (isFull ? 1 : 0);
        this.labelView.setLayoutParams(this.labelParams);
        this.outerLayout.setLayoutParams(this.outerParams);
        this.container.setLayoutParams(this.containerParams);
    }

    /**
     * Only changes fullParams; nothing is applied to a view here.
     */
    public void setFullHeight(boolean isFull) {
        this.fullParams.height = isFull ? -1 : -2;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    /**
     * A label is set as the content description and, when zo is at least 16, marks the container
     * as important for accessibility (1). A null label clears the description only when zo is
     * below 16; otherwise it marks the container as not important (2) and keeps the old
     * description.
     */
    public void setAccessibilityLabel(String label) {
        if (label != null) {
            this.container.setContentDescription(label);
            if (KonyMain.zo >= 16) {
                this.container.setImportantForAccessibility(1);
            }
        } else {
            if (KonyMain.zo < 16) {
                this.container.setContentDescription("");
                return;
            }
            this.container.setImportantForAccessibility(2);
        }
    }

    /**
     * Raw gravity value last given to setGravityMode; the default 19 is left and vertically
     * centred.
     */
    private int gravity;
    private int textAlignment = 19;
    private ColorStateList textColors;
    private ArrayAdapter<NamedValue2> adapter;

    /**
     * Current selection in the order it was made; selectItem reports this same list to the
     * StateStore.
     */
    private ArrayList<NamedValue2> selectedItems;
    /**
     * Cached row views that restyleAll and applySelector walk; release() sets it to null.
     */
    public ArrayList<View> rowViews;


    /**
     * Set by attachContainer so the container is added only once.
     */
    boolean attached;

    private int columns = 3;
    /**
     * The display row; it also serves as the delegate for the ControlHandler calls.
     */
    private LinearLayout container;

    private LinearLayout.LayoutParams containerParams;

    TextView labelView;

    LinearLayout.LayoutParams labelParams;

    ImageView arrowView;

    private Drawable popupIconDrawable;
    private Drawable normalIconDrawable;
    /**
     * Outer wrapper that holds the container and takes outerParams, margins and visibility.
     */
    private LinearLayout outerLayout;
    private LinearLayout.LayoutParams outerParams = null;
    private LinearLayout.LayoutParams fullParams = null;
    Dialog dialog;
    private Context context;

    private final int modeA = 1;
    private final int modeB = 2;
    private final int modeC = 3;
    private final int modeD = 2;
    private final int modeE = 1;
    /**
     * Set to the container in initViews.
     */
    private ControlHandler delegate;
    private StateStore changeListener;
    private int[] margins = {0, 0, 0, 0};
    private SkinStyle focusedStyle = null;
    private SkinStyle unfocusedStyle = null;
    private SkinStyle checkedStyle;
    private SkinStyle selectedStyle;
    private Drawable focusedDrawable = null;
    private Drawable pressedDrawable = null;
    private Drawable disabledDrawable = null;
    private Drawable unfocusedDrawable = null;
    private StateListDrawable backgroundState;
    private ListBoxClickListener clickHandler;
    private Drawable defaultSelector;
    private Object tag;
    int styleId;
    /**
     * Null until setPaddingValues; releaseResources then replaces a null value with an empty Rect.
     */
    private Rect padding = null;
    private Rect paddingCopy = null;
    /**
     * Set by setStyleId when the style id changes while a dialog exists.
     */
    boolean dialogDirty;
    public boolean singleLine;
    public boolean fixedWidth;
    /**
     * Truncation applied to the label only while it is single-line.
     */
    public TextUtils.TruncateAt singleLineEllipsize;
    /**
     * Set by setEllipsize and only stored; this class does not apply it to any view.
     */
    public TextUtils.TruncateAt ellipsize;
    /**
     * Ellipsize of the fresh label as created, restored when single-line mode is turned off.
     */
    public TextUtils.TruncateAt originalEllipsize;
    public TextUtils.TruncateAt defaultEllipsize;
    private String defaultText;
    PairResultListener presenter;
    private boolean selectionEnabled;
    private DialogInterface.OnKeyListener keyListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private Drawable selectedCheckMark;
    private Drawable checkMark;
    private boolean useTheme;
    private boolean dropdownMode;
    private Drawable tintDrawable;
    private Drawable background;
    RippleEffect ripple;




    /**
     * The order of steps matters: initViews must create the label, arrow and container before they
     * are made focusable and clickable, and clickHandler must exist before setClickEnabled(true)
     * attaches it. The default selector is captured before any themed selector replaces it. The
     * container is not yet in the outer layout; attachContainer adds it.
     */
    public AutomationView(Context context) {
        super(context);
        styleId = 1;
        dialogDirty = false;
        singleLine = false;
        fixedWidth = false;
        singleLineEllipsize = TextUtils.TruncateAt.END;
        ellipsize = TextUtils.TruncateAt.END;
        originalEllipsize = null;
        defaultEllipsize = null;
        selectedItems = new ArrayList<NamedValue2>();
        outerLayout = null;
        adapter = null;
        selectionEnabled = false;
        ripple = null;
        keyListener = new ListBoxKeyListener(this);
        attached = false;
        itemClickListener = new ListBoxItemClickListener(this);
        selectedCheckMark = null;
        checkMark = null;
        useTheme = true;
        dropdownMode = false;
        defaultText = "Select";
        gravity = 19;
        background = null;
        this.context = context;
        this.outerLayout = new LinearLayout(context);
        this.outerParams = new LinearLayout.LayoutParams(-2, -2);
        this.fullParams = new LinearLayout.LayoutParams(-1, -2);
        this.setOnItemClickListener(this.itemClickListener);
        this.setPresenter(this.presenter);
        this.initViews();
        this.container.setFocusable(true);
        this.clickHandler = new ListBoxClickListener(this);
        this.setClickEnabled(true);
        this.defaultSelector = this.getSelector();
        if (KonyMain.zo >= 16) {
            this.labelView.setImportantForAccessibility(2);
            this.outerLayout.setImportantForAccessibility(2);
        }
    }

    /**
     * These static helpers give the live fields, not copies; for example selectedItemsOf hands out
     * the same list that selectItem changes.
     */
    static Drawable popupIconOf(AutomationView listBox) {
        return listBox.popupIconDrawable;
    }

    static LinearLayout containerOf(AutomationView listBox) {
        return listBox.container;
    }

    static StateStore changeListenerOf(AutomationView listBox) {
        return listBox.changeListener;
    }

    static void applyRowStyle(AutomationView listBox, View rowView) {
        listBox.styleRow(rowView);
    }

    static void setBackgroundOf(AutomationView listBox, Drawable drawable) {
        listBox.background = drawable;
    }

    static Object tagOf(AutomationView listBox) {
        return listBox.tag;
    }

    static Rect paddingOf(AutomationView listBox) {
        return listBox.padding;
    }

    static String defaultTextOf(AutomationView listBox) {
        return listBox.defaultText;
    }

    static LinearLayout.LayoutParams fullParamsOf(AutomationView listBox) {
        return listBox.fullParams;
    }

    static DialogInterface.OnKeyListener keyListenerOf(AutomationView listBox) {
        return listBox.keyListener;
    }

    static Rect paddingCopyOf(AutomationView listBox) {
        return listBox.paddingCopy;
    }

    static Context contextOf(AutomationView listBox) {
        return listBox.context;
    }

    static ArrayList selectedItemsOf(AutomationView listBox) {
        return listBox.selectedItems;
    }

    static Drawable normalIconOf(AutomationView listBox) {
        return listBox.normalIconDrawable;
    }

    static int gravityOf(AutomationView listBox) {
        return listBox.gravity;
    }

    static ArrayAdapter adapterOf(AutomationView listBox) {
        return listBox.adapter;
    }

    static Drawable backgroundOf(AutomationView listBox) {
        return listBox.background;
    }

    static Drawable checkMarkOf(AutomationView listBox) {
        return listBox.checkMark;
    }

    static boolean selectionEnabledOf(AutomationView listBox) {
        return listBox.selectionEnabled;
    }

    static int textAlignmentOf(AutomationView listBox) {
        return listBox.textAlignment;
    }

    /**
     * 0 gives START, 1 gives MIDDLE, and 2 or any other value gives END; both callers reject
     * values outside 0 to 2 first.
     */
    private TextUtils.TruncateAt toEllipsize(int type) {
        TextUtils.TruncateAt value = TextUtils.TruncateAt.END;
        if (type == 0) {
            value = TextUtils.TruncateAt.START;
        } else if (type == 1) {
            value = TextUtils.TruncateAt.MIDDLE;
        } else if (type == 2) {
            value = TextUtils.TruncateAt.END;
        }
        return value;
    }

    /**
     * With the theme and a checked style, a row shows the checked style's drawable when enabled.
     * If there is also a selected style, the selected and pressed states are transparent so the
     * list selector set from that style shows through. Without them, dropdown rows get white
     * behind them and transparent when selected or pressed, and other rows have no background.
     * Each row must hold a CheckedTextView with id text1, as both platform layouts used in
     * setDropdownMode do.
     */
    private void styleRow(View rowView) {
        if (this.useTheme && this.checkedStyle != null) {
            Object drawable = null;
            if (this.selectedStyle != null) {
                StateListDrawable state = new StateListDrawable();
                Drawable transparent = new ColorDrawable(0);
                state.addState(ListView.SELECTED_STATE_SET, transparent);
                state.addState(ListView.PRESSED_ENABLED_STATE_SET, transparent);
                state.addState(ListView.ENABLED_STATE_SET, this.checkedStyle.getCombinedDrawable());
                drawable = state;
            } else {
                drawable = this.checkedStyle.getCombinedDrawable();
            }
            rowView.setBackgroundDrawable((Drawable) drawable);
            CheckedTextView checkTextView = (CheckedTextView) rowView.findViewById(android.R.id.text1);
            this.checkedStyle.applyStyle(checkTextView);
        } else {
            StateListDrawable state = null;
            if (this.dropdownMode) {
                state = new StateListDrawable();
                Drawable white = new ColorDrawable(-1);
                Drawable transparent = new ColorDrawable(0);
                state.addState(ListView.SELECTED_STATE_SET, transparent);
                state.addState(ListView.PRESSED_ENABLED_STATE_SET, transparent);
                state.addState(ListView.ENABLED_STATE_SET, white);
            }
            rowView.setBackgroundDrawable(state);
            CheckedTextView checkTextView = (CheckedTextView) rowView.findViewById(android.R.id.text1);
            SkinStyle.applyDefaultStyle(checkTextView);
        }
        this.styleText(rowView);
    }

    /**
     * Creates the display row: a 20sp bold serif label with id 1 and an arrow image with id 2, in
     * a container that is left and vertically centred (19). The label's original ellipsize is read
     * before any truncation is set, so setSingleLineMode can restore it later.
     */
    private void initViews() {
        this.container = new ListBoxView(this, this.context);
        this.delegate = (ControlHandler) this.container;
        this.containerParams = new LinearLayout.LayoutParams(-2, -2);
        this.labelView = new TextView(this.context);
        this.labelParams = new LinearLayout.LayoutParams(-2, -2);
        // The label gets a small left and right margin only when Kd is set.
        if (KonyMain.Kd) {
            this.labelParams.setMargins(10, 0, 3, 0);
        } else {
            this.labelParams.setMargins(0, 0, 0, 0);
        }
        this.labelView.setTextSize(2, 20.0f);
        this.labelView.setTypeface(Typeface.SERIF, 1);
        this.labelView.setId(1);
        this.labelView.setClickable(true);
        this.labelView.setLayoutParams(this.labelParams);
        this.originalEllipsize = this.labelView.getEllipsize();
        this.labelView.setSingleLine(this.singleLine);
        if (this.singleLine) {
            this.labelView.setEllipsize(this.singleLineEllipsize);
        }
        this.arrowView = new ImageView(this.context);
        this.arrowView.setClickable(true);
        this.arrowView.setFocusable(true);
        this.arrowView.setId(2);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        this.arrowView.setLayoutParams(iconParams);
        this.popupIconDrawable = SkinStyle.resolveImage("ic_popup_list_icon.png");
        this.normalIconDrawable = SkinStyle.resolveImage("ic_list_normal_icon.png");
        this.arrowView.setBackgroundDrawable(this.normalIconDrawable);
        this.container.addView(this.labelView);
        this.container.addView(this.arrowView);
        this.container.setGravity(19);
        // The label and arrow are hidden from accessibility, so the container's own description is
        // the one read.
        if (KonyMain.zo >= 16) {
            this.labelView.setImportantForAccessibility(2);
            this.arrowView.setImportantForAccessibility(2);
        }
    }

    /**
     * Uses the focus of this ListView, not of the container. When focused without a focused style,
     * nothing is applied; when not focused, the unfocused style or the default text style is
     * applied.
     */
    private void refreshHintColor() {
        if (this.isFocused()) {
            if (this.focusedStyle != null) {
                this.focusedStyle.applyStyle(this.labelView);
            }
        } else if (this.unfocusedStyle != null) {
            this.unfocusedStyle.applyStyle(this.labelView);
        } else {
            SkinStyle.applyTextStyle(this.labelView, false);
        }
    }

    /**
     * Without the theme or a checked style, text is black on dropdown rows (which styleRow gives a
     * white background) and white otherwise, unless a themed selected style sets its colour for
     * selected and pressed rows. With a checked style, the selected style's colour is used for
     * selected and pressed rows and the checked colour otherwise, or the checked style's whole
     * text appearance when there is no selected style.
     */
    private void styleText(View rowView) {
        ColorStateList colors;
        CheckedTextView checkTextView = null;
        if (!this.useTheme || this.checkedStyle == null) {
            checkTextView = (CheckedTextView) rowView.findViewById(android.R.id.text1);
            if (this.useTheme && this.selectedStyle != null) {
                int selectedColor = this.selectedStyle.getTextColor();
                final int[][] arrayOfStates = {ListView.SELECTED_STATE_SET,
                        ListView.PRESSED_ENABLED_STATE_SET, ListView.ENABLED_STATE_SET};
                final int[] colorArray = {selectedColor, selectedColor,
                        this.dropdownMode ? 0xff000000 : 0xffffffff};
                colors = new ColorStateList(arrayOfStates, colorArray);
                checkTextView.setTextColor(colors);
            } else if (this.dropdownMode) {
                checkTextView.setTextColor(0xff000000);
            } else {

                checkTextView.setTextColor(0xffffffff);
            }
        } else if (this.selectedStyle != null) {
            final int[] stateSet1 = ListView.SELECTED_STATE_SET;
            final int[] stateSet2 = ListView.PRESSED_ENABLED_STATE_SET;
            final int[] stateSet3 = ListView.ENABLED_STATE_SET;
            final int[][] arrayOfStates = {stateSet1, stateSet2, stateSet3};
            final int[] colorArray = new int[arrayOfStates.length];
            colorArray[0] = this.selectedStyle.getTextColor();
            colorArray[1] = this.selectedStyle.getTextColor();
            colorArray[2] = this.checkedStyle.getTextColor();
            colors = new ColorStateList(arrayOfStates, colorArray);
            checkTextView = (CheckedTextView) rowView.findViewById(android.R.id.text1);
            checkTextView.setTextColor(colors);
        } else {
            this.checkedStyle.applyTextAppearance((CheckedTextView) rowView.findViewById(android.R.id.text1));
        }
    }

    /**
     * Each drawable's callback is cleared before it is passed to releaseDrawable, so it no longer
     * points back at a view. After this, rowViews is null, so restyleAll, applySelector and
     * clearAll must not be called again.
     */
    public void release() {
        if (this.rowViews != null) {
            this.rowViews.clear();
            this.rowViews = null;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.backgroundState != null) {
            this.backgroundState.setCallback(null);
        }
        this.backgroundState = null;
        if (this.unfocusedDrawable != null) {
            this.unfocusedDrawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.unfocusedDrawable);
        if (this.pressedDrawable != null) {
            this.pressedDrawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.pressedDrawable);
        if (this.focusedDrawable != null) {
            this.focusedDrawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.focusedDrawable);
        if (this.disabledDrawable != null) {
            this.disabledDrawable.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.disabledDrawable);
        if (this.selectedCheckMark != null) {
            this.selectedCheckMark.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.selectedCheckMark);
        if (this.checkMark != null) {
            this.checkMark.setCallback(null);
        }
        SkinStyle.releaseDrawable(this.checkMark);
        this.clearRipple();
    }

    /**
     * Runs on every press, focus or enable change, so the label style follows the current state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.refreshHintColor();
    }

    /**
     * A string name is applied even if it does not resolve; a non-string that cannot be converted
     * leaves the current icon. The new icon is shown on the arrow at once.
     */
    public void setNormalIcon(Object icon) {
        Drawable normalDrawable;
        if (icon instanceof String) {
            normalDrawable = SkinStyle.resolveImage((String) icon);
        } else {
            normalDrawable = SkinStyle.toBitmapDrawable(icon);
            if (normalDrawable == null) {
                return;
            }
        }
        this.normalIconDrawable = normalDrawable;
        this.arrowView.setBackgroundDrawable(this.normalIconDrawable);
    }

    /**
     * Only stored for later use through popupIconOf; the arrow keeps showing the normal icon.
     */
    public void setPopupIcon(Object icon) {
        Drawable popDrawable;
        if (icon instanceof String) {
            popDrawable = SkinStyle.resolveImage((String) icon);
        } else {
            popDrawable = SkinStyle.toBitmapDrawable(icon);
            if (popDrawable == null) {
                return;
            }
        }
        this.popupIconDrawable = popDrawable;
    }

    public void clearText() {
        this.labelView.setText("");
    }

    /**
     * Only stores the value, unlike setEllipsizeMode, which also applies it to a single-line
     * label.
     */
    public void setEllipsize(int mode) {
        if (mode < 0 || mode > 2) {
            return;
        }
        this.ellipsize = this.toEllipsize(mode);
    }

    /**
     * One ripple object is created on first use and reused; x is passed as a float and y is cut to
     * an int.
     */
    public void showRipple(float x, float y) {
        if (this.ripple == null) {
            this.ripple = new RippleEffect();
        }
        this.ripple.attachAfter(this.container, x, (int) y);
    }

    /**
     * Sets the style for the unfocused state. A null style gives a PaddedDrawable(0), so
     * releaseResources still takes its padded branch. Nothing is shown until releaseResources
     * runs.
     */
    @Override
    public void setOnClick(SkinStyle style) {
        this.unfocusedStyle = style;
        if (this.unfocusedStyle != null) {
            this.unfocusedDrawable = this.unfocusedStyle.getCombinedDrawable();
            if (this.unfocusedDrawable instanceof PaddedDrawable) {
                ((PaddedDrawable) this.unfocusedDrawable).setPadded(true);
            }
        } else {
            this.unfocusedDrawable = new PaddedDrawable(0);
        }
    }

    /**
     * Sets the style for the focused and pressed states; a null style clears the drawable, so
     * releaseResources then uses one background for every state.
     */
    @Override
    public void setCallback(SkinStyle style) {
        this.focusedStyle = style;
        if (this.focusedStyle != null) {
            this.focusedDrawable = this.focusedStyle.getCombinedDrawable();
            if (this.focusedDrawable instanceof PaddedDrawable) {
                ((PaddedDrawable) this.focusedDrawable).setPadded(true);
            }
        } else {
            this.focusedDrawable = null;
        }
    }

    /**
     * Clearing the checked style while the theme is on and no selected style is set makes the
     * focused style the selected style; setSelectedStyle below does the mirror case.
     */
    public void setCheckedStyle(SkinStyle style) {
        this.checkedStyle = style;
        if (this.useTheme && this.checkedStyle == null && this.selectedStyle == null) {
            this.selectedStyle = this.focusedStyle;
        }
    }

    public void setSelectedStyle(SkinStyle style) {
        this.selectedStyle = style;
        if (this.useTheme && this.checkedStyle == null && this.selectedStyle == null) {
            this.checkedStyle = this.unfocusedStyle;
        }
    }

    /**
     * Each style setter is run again with its current style, so the drawables are fetched again
     * before releaseResources applies them; setUseTheme comes last and then restyles the selector
     * and the rows.
     */
    public void refreshAll() {
        setOnClick(unfocusedStyle);
        setCallback(focusedStyle);
        setCheckedStyle(checkedStyle);
        setSelectedStyle(selectedStyle);
        releaseResources();
        setUseTheme(useTheme);
    }

    public SkinStyle getFocusedStyle() {
        return this.focusedStyle;
    }

    public SkinStyle getUnfocusedStyle() {
        return this.unfocusedStyle;
    }

    public ListBoxClickListener getClickHandler() {
        return this.clickHandler;
    }

    /**
     * Returns the same name as WIDGET_NAME.
     */
    @Override
    public String getLabel() {
        return "KonyListBox";
    }

    /**
     * Searches the adapter in order for an item whose name equals itemName exactly; Objects.equals
     * lets a null name match a null itemName. itemFound may hold the last item after a failed
     * search, so only isFound is trusted.
     */
    public NamedValue2 selectItem(String itemName) {
        NamedValue2 itemFound = null;
        boolean isFound = false;
        int index = 0;

        for (; index < this.adapter.getCount(); ++index) {
            itemFound = this.adapter.getItem(index);
            if (Objects.equals(itemFound.name, itemName)) {
                isFound = true;
                break;

            }
        }

        // In multiple-choice mode (2) the item is added if it is not already there. Otherwise it
        // replaces the whole list unless it is already in it; for example, with [a] stored,
        // selecting b gives [b], and selecting a again leaves [a].
        if (isFound) {
            super.setItemChecked(index, true);
            this.labelView.setText(itemFound.label);
            if (this.getChoiceMode() == 2) {
                if (!this.selectedItems.contains(itemFound)) {
                    this.selectedItems.add(itemFound);
                }
            } else if (!this.selectedItems.contains(itemFound)) {
                this.selectedItems.clear();
                this.selectedItems.add(itemFound);
            }
            if (this.changeListener != null) {
                this.changeListener.updateState(SELECTED_MODEL_KEY, this.selectedItems);
            }
            return itemFound;
        }
        // An unknown name changes nothing and returns null.
        KonyApplication.rz().Wcz(3, "KonyListBox", "ListBox: key not found - " + itemName);
        return null;
    }

    /**
     * Uses the adapter's position lookup, so an index outside 0 to count-1 throws.
     */
    public NamedValue2 getItemAt(int index) {
        return this.adapter.getItem(index);
    }

    /**
     * Returns the live list that selectItem changes, not a copy.
     */
    public ArrayList<NamedValue2> getSelectedItemList() {
        return this.selectedItems;
    }

    public ArrayAdapter<NamedValue2> getItemAdapter() {
        return this.adapter;
    }

    public static final String WIDGET_NAME = "KonyListBox";
    /**
     * Key used in selectItem when the selection is reported to the StateStore.
     */
    public static String SELECTED_MODEL_KEY = "selectedKeyValuesModel";
    /**
     * These match the ListView choice modes tested in selectItem (2) and setDropdownMode (1).
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;
    /**
     * Android Gravity combinations; setGravityMode maps the top and bottom ones onto 17, 19 and 21
     * for the label.
     */
    public static final int GRAVITY_CENTER = 17;
    public static final int GRAVITY_LEFT_CENTER_VERTICAL = 19;
    public static final int GRAVITY_RIGHT_CENTER_VERTICAL = 21;
    public static final int GRAVITY_TOP_CENTER = 49;
    public static final int GRAVITY_BOTTOM_CENTER = 81;
    public static final int GRAVITY_TOP_LEFT = 51;
    public static final int GRAVITY_BOTTOM_LEFT = 83;
    public static final int GRAVITY_TOP_RIGHT = 53;
    public static final int GRAVITY_BOTTOM_RIGHT = 85;

}
