/*
 * A vertical LinearLayout that holds an ordered list of SelectableView tabs, each also added as a
 * child view at the same position. Several interface methods do tab work. setText2 removes tabs by
 * key, setTextColor removes one by index, setPaddings and getPaddings write and read the selected
 * indices, and setColors and setMargins add to running insets and padding. getView pushes the
 * selection to the optional StateStore, then returns the host itself or, once a height is set or
 * show() has run, a TwoDScrollView wrapping it. resetStyle gives that container its layout params.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class ItemHost extends LinearLayout implements FlexWidget3, CalendarCell, Checkable, TimeRange {
    /**
     * Applied by applyLayoutParams and resetStyle; setTextSize and setExpanded change its width,
     * weight and height before they are applied.
     */
    LinearLayout.LayoutParams defaultParams;
    boolean expanded;
    private TwoDScrollView scrollContainer;
    boolean locked;
    /**
     * Null until setPaddings or getPaddings runs; the array built by getPaddings is always in
     * ascending order.
     */
    int[] selectedIndices = null;
    boolean singleSelection = false;
    private boolean firstSelectionOnly = false;
    StateStore stateStore = null;
    /**
     * Kept in the same order as the child views, which setTextColor relies on when it removes the
     * tab and the child at one index.
     */
    ArrayList<SelectableView> tabs;
    /**
     * Running totals: setMargins and setColors add deltas to these arrays rather than replacing
     * them.
     */
    private int[] currentPadding =  {0,0,0,0};
    private int[] extraPadding =  {0,0,0,0};
    private LinearLayout.LayoutParams scrollParams;
    /**
     * -1 means no fixed height; any value of 0 or more makes getView wrap the host in a scroll
     * container.
     */
    private int requestedHeight;
    private boolean checked;
    /**
     * Set by show(); makes getView use the scroll container even without a fixed height.
     */
    boolean forceScroll;
    private boolean hasHeight;
    public static int defaultMode = 1;
    public static final int VALUE_OFF = 0;
    public static int lastState;
    public static int indicatorSize = 19;
    public static int gravityValue = 17;
    public static final int VALUE_ON = 1;
    public static int paddingValue = 21;
    private Context context;

    public ItemHost(Context context) {
        super(context);
        this.tabs = new ArrayList();
        this.locked = false;
        this.requestedHeight = -1;
        this.forceScroll = false;
        this.checked = false;
        this.context = context;
        this.expanded = false;
        // The default params fill the parent's width (-1 is MATCH_PARENT) and wrap the content
        // height (-2 is WRAP_CONTENT).
        this.defaultParams = new LinearLayout.LayoutParams(-1, -2);
        // Orientation 1 is vertical, and gravity 48 is Gravity.TOP.
        this.setOrientation(1);
        this.setGravity(48);
        this.setDrawingCacheEnabled(false);
    }

    static int[] getPressedEnabledStateSet() {
        return LinearLayout.PRESSED_ENABLED_STATE_SET;
    }

    static int[] pressedEnabledStates() {
        return LinearLayout.PRESSED_ENABLED_STATE_SET;
    }

    static int[] getPressedEnabledFocusedStateSet() {
        return LinearLayout.PRESSED_ENABLED_FOCUSED_STATE_SET;
    }

    static boolean isFirstSelectionOnly(ItemHost host) {
        return host.firstSelectionOnly;
    }

    static int[] getFocusedStateSet() {
        return LinearLayout.FOCUSED_STATE_SET;
    }

    static boolean isChecked(ItemHost host) {
        return host.checked;
    }

    static int[] getEnabledStateSet() {
        return LinearLayout.ENABLED_STATE_SET;
    }

    static Context getHostContext(ItemHost host) {
        return host.context;
    }

    static int[] enabledStates() {
        return LinearLayout.ENABLED_STATE_SET;
    }

    static int[] pressedEnabledFocusedStates() {
        return LinearLayout.PRESSED_ENABLED_FOCUSED_STATE_SET;
    }

    static int[] focusedStates() {
        return LinearLayout.FOCUSED_STATE_SET;
    }

    static TwoDScrollView getScrollContainer(ItemHost host) {
        return host.scrollContainer;
    }

    /** The view that the host stands in its parent as: its scroll container once it has one. */
    static View getItemView(ItemHost host) {
        return host.scrollContainer != null ? host.scrollContainer : host;
    }

    @Override
    public void setHeight(int value) {
        // The height is always stored. Once the container exists, scrollParams must already be set
        // by resetStyle, because it is null until then. The new height goes into those params, and
        // a RequestLayoutTask3 is posted to the view's queue.
        this.hasHeight = true;
        this.requestedHeight = value;
        if (this.scrollContainer != null) {
            this.scrollParams.height = this.requestedHeight;
            this.scrollContainer.setLayoutParams(this.scrollParams);
            this.post(new RequestLayoutTask3(this));
        }

    }

    public void addTab(SelectableView t) {
        // Null and duplicate tabs are ignored; a new tab is appended both to the list and as the
        // last child view.
        if (t != null && !this.tabs.contains(t)) {
            this.tabs.add(t);
            this.addView(t.buildView());
        }

    }

    @Override
    public void setText2(String key) {
        // Removes every tab whose key equals the given key, where null matches a null key, through
        // the iterator so the list can shrink during the walk. removeView takes effect only if
        // buildView returns the view that was added earlier.
        Iterator iterator = this.getTabs().iterator();

        while(iterator.hasNext()) {
            SelectableView v = (SelectableView)iterator.next();
            if (Objects.equals(v.key, key)) {
                iterator.remove();
                this.removeView(v.buildView());
                v.destroy();
            }
        }

    }

    public void insertTab(SelectableView t, int index) {
        // index must lie within 0 to the current size, because both ArrayList.add and addView
        // reject larger positions.
        if (t != null && !this.tabs.contains(t)) {
            this.tabs.add(index, t);
            this.addView(t.buildView(), index);
        }

    }

    @Override
    public void setTextColor(int index) {
        // Indices at or above the tab count are ignored; a negative index reaches ArrayList.remove
        // and throws.
        if (index < this.getTabs().size()) {
            SelectableView v = this.tabs.remove(index);
            this.removeViewAt(index);
            v.destroy();
        }

    }

    public void setFirstSelectionOnly(boolean value) {
        this.firstSelectionOnly = value;
    }

    @Override
    public void setBold(boolean value) {
        this.singleSelection = value;
    }

    @Override
    public void setPaddings(int[] indices) {
        // only the first index is kept when restricted to one selection
        if (this.firstSelectionOnly) {
            // With firstSelectionOnly set, an empty array throws ArrayIndexOutOfBoundsException
            // here.
            this.selectedIndices = new int[]{indices[0]};
        } else {
            this.selectedIndices = indices;
        }

        // First pass: selects each requested index below the tab count and skips the larger ones.
        int size = this.tabs.size();
        int i = 0;

        for(int count = this.selectedIndices.length; i < count; ++i) {
            if (this.selectedIndices[i] < size) {
                this.tabs.get(this.selectedIndices[i]).setSelected(true);
            }
        }

        // Second pass walks all tabs with a pointer into selectedIndices, so it expects ascending
        // indices. It selects matching tabs and clears the rest. With four tabs and {1,3}, tabs 1
        // and 3 end selected. With {3,1}, the pointer stalls at 3, so tab 1 is set by the first
        // pass and then cleared here.
        int ii = 0;
        i = 0;

        for(int count = this.selectedIndices.length; ii < size; ++ii) {
            if (i < count && ii == this.selectedIndices[i]) {
                if (!SelectableView.isSelected(this.tabs.get(ii))) {
                    this.tabs.get(ii).setSelected(true);
                }

                ++i;
            } else if (SelectableView.isSelected(this.tabs.get(ii))) {
                this.tabs.get(ii).setSelected(false);
            }
        }
    }

    @Override
    public void setColors(int[] insets) {
        // Adds each inset to the running extraPadding totals, then hands the same values to
        // InsetApplier with the default params; insets needs at least four entries.
        int i = 0;

        for(int length = this.extraPadding.length; i < length; ++i) {
            this.extraPadding[i] += insets[i];
        }

        InsetApplier.applyInsets(insets, this, this.defaultParams);
    }

    @Override
    public void setMargins(int[] delta) {
        // Padding is cumulative: calling with {5,0,5,0} twice leaves left and right padding at 10,
        // in setPadding's left, top, right, bottom order.
        for(int i = 0; i < 4; ++i) {
            this.currentPadding[i] += delta[i];
        }

        this.setPadding(this.currentPadding[0], this.currentPadding[1], this.currentPadding[2], this.currentPadding[3]);
    }

    public ArrayList<SelectableView> getTabs() {
        return this.tabs;
    }

    @Override
    public void setRenderer(StateStore store) {
        this.stateStore = store;
    }

    @Override
    public void cleanup() {
        // Destroys each tab but leaves it in the list and as a child view.
        if (this.tabs != null) {
            Iterator iterator = this.tabs.iterator();

            while(iterator.hasNext()) {
                SelectableView tab = (SelectableView)iterator.next();
                tab.destroy();
            }
        }

    }

    @Override
    public void setLabel(String label, int index) {
        // 16908310 is android.R.id.title. The tab's view must contain a TextView with that id, and
        // index must be a valid tab position.
        View tabHeader = this.tabs.get(index).buildView();
        TextView headerText = (TextView)tabHeader.findViewById(16908310);
        headerText.setText(label);
    }

    @Override
    public void setTextStyles(SkinStyle active, SkinStyle selected, SkinStyle unselected) {
        // Mapping: active becomes each tab's selected style, unselected its default style, and
        // selected its alternate style.
        Iterator iterator = this.getTabs().iterator();

        while(iterator.hasNext()) {
            SelectableView tab = (SelectableView)iterator.next();
            tab.setSelectedStyle(active);
            tab.setDefaultStyle(unselected);
            tab.setAlternateStyle(selected);
        }

    }

    public void setIconAlignment(int value) {
        Iterator iterator = this.getTabs().iterator();

        while(iterator.hasNext()) {
            SelectableView tab = (SelectableView)iterator.next();
            tab.setIconAlignment(value);
        }

    }

    public void setIconSide(int value) {
        Iterator iterator = this.getTabs().iterator();

        while(iterator.hasNext()) {
            SelectableView tab = (SelectableView)iterator.next();
            tab.setIconSide(value);
        }

    }

    @Override
    public int[] getPaddings() {
        // Two passes: the first counts selected tabs to size the array, and the second fills it
        // with their positions. The result is therefore ascending, as setPaddings expects, and is
        // also stored as selectedIndices.
        int count = 0;

        SelectableView tab;
        for(Iterator iterator = this.getTabs().iterator(); iterator.hasNext(); ) {
            tab = (SelectableView)iterator.next();
            if (SelectableView.isSelected(tab)) {
                ++count;
            }
        }

        this.selectedIndices = new int[count];
        count = 0;
        int index = 0;

        for(Iterator iterator = this.getTabs().iterator(); iterator.hasNext(); ++index) {
            tab = (SelectableView)iterator.next();
            if (SelectableView.isSelected(tab)) {
                this.selectedIndices[count] = index;
                ++count;
            }
        }

        return this.selectedIndices;
    }

    @Override
    public void setTextSize(float weight) {
        // A width of 0 with a weight lets the parent LinearLayout share space by weight; it takes
        // effect on the next applyLayoutParams.
        this.defaultParams.width = 0;
        this.defaultParams.weight = weight;
    }

    @Override
    public void setEnabledState(boolean value) {
    }

    /**
     * Start and end values come from ResourceReader under fixed keys, not from the tabs.
     */
    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("TabWidth");
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("TabHeight");
    }

    public void setSelectedValue(Object value) {
        Iterator iterator = this.getTabs().iterator();

        while(iterator.hasNext()) {
            SelectableView tab = (SelectableView)iterator.next();
            tab.setSelectedValue(value);
            SelectableView.applyValue(tab);
        }

    }

    public void setUnselectedValue(Object value) {
        Iterator iterator = this.getTabs().iterator();

        while(iterator.hasNext()) {
            SelectableView tab = (SelectableView)iterator.next();
            tab.setUnselectedValue(value);
            SelectableView.applyValue(tab);
        }

    }

    @Override
    public void invalidateCell() {
    }

    @Override
    public void resetStyle() {
        // Reapplies the default params to the host, then gives any scroll container fresh params
        // that fill the width and use requestedHeight. A requestedHeight of -1 becomes
        // MATCH_PARENT.
        this.applyLayoutParams();
        if (this.scrollContainer != null) {
            this.scrollParams = new LinearLayout.LayoutParams(-1, -2);
            this.scrollParams.height = this.requestedHeight;
            this.scrollContainer.setLayoutParams(this.scrollParams);
        }

    }

    @Override
    public void setVisible(boolean value) {
        // 0 is VISIBLE and 8 is GONE, so a hidden host takes no space in its parent.
        super.setVisibility(value ? 0 : 8);
    }

    @Override
    public void setGravity2(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public View getView() {
        if (this.stateStore != null) {
            // The selection sent to the store is recomputed by getPaddings on every call.
            this.stateStore.updateState(StateKeys.SELECTED_INDICES, this.getPaddings());
        }

        // Without show() and without a fixed height, the host itself is returned.
        if (!this.forceScroll && this.requestedHeight < 0) {
            return this;
        } else {
            // wrap in a scroll container when a fixed height is requested
            if (this.scrollContainer == null) {
                // Built once and reused by later calls. The host must have no parent at this
                // point, because addView rejects a child that already has one. Scroll mode 2 is
                // passed to TwoDScrollView as is.
                this.scrollContainer = new TwoDScrollView(KonyMain.getActContext());
                this.scrollContainer.setScrollContainer(true);
                this.scrollContainer.setScrollMode(2);
                BoxLayout flv = new BoxLayout(this.context);
                flv.addView(this);
                this.scrollContainer.addView(flv);
            }

            return this.scrollContainer;
        }
    }

    @Override
    public boolean check() {
        return this.checked;
    }

    @Override
    public void show() {
        this.forceScroll = true;
    }

    @Override
    public void setHighlight(boolean value) {
        this.checked = value;
    }

    public void applyLayoutParams() {
        // Skipped while locked, so the current params stay in place.
        if (!this.locked) {
            super.setLayoutParams(this.defaultParams);
        }

    }

    @Override
    public void reset() {
        this.forceLayout();
    }

    @Override
    public void clearSelection() {
        // The host is made focusable in touch mode only briefly, so requestFocus can move focus
        // onto it; the flag is then turned off again.
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.setFocusableInTouchMode(false);
    }

    public void setExpanded(boolean value) {
        // Expanding sets the default height to MATCH_PARENT (-1). Collapsing only clears the flag
        // and leaves the height as it was.
        if (value) {
            this.defaultParams.height = -1;
        }

        this.expanded = value;
    }

    @Override
    public String getLabel() {
        return "KonyCollapsibleWidget";
    }
}
