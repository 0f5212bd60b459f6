/*
 * Wraps an Android TabHost, inflated from a layout resource, in a LinearLayout and adds optional
 * three-state skinning of tab backgrounds and of an indicator strip. The constructor resolves the
 * layout id and the indicator view id through reflective calls on the context, inflates and sets
 * up the TabHost, and registers itself as the tab-change listener. addTab records each
 * TabContentFactory in tabItems and gives it either a TabIndicatorView or a stock label-and-icon
 * indicator. Style calls rebuild StateListDrawables from three SkinStyles, tab changes report the
 * current index to the StateStore, and cleanup releases the drawables and nulls the TabHost and
 * tab list.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TabHostHolder extends LinearLayout implements CalendarCell, TimeRange, Checkable, FlexWidget3, TabHost.OnTabChangeListener {
    /**
     * Computed once at class load; setTabHeight replaces the per-instance value, and addTabView
     * applies it to each tab as the tab is added.
     */
    private static final int DEFAULT_TAB_HEIGHT = SkinStyle.dpToPx(64);
    ViewCallbacks viewCallbacks;
    /**
     * Tabs in the order added; its size bounds the loops that restyle TabWidget children by index,
     * so it is expected to match the child count.
     */
    ArrayList<TabContentFactory> tabItems;
    private TabHost tabHost;
    /**
     * The three styles as completed by storeStyles; applyStyles builds the drawables below from
     * them.
     */
    SkinStyle selectedStyle;
    SkinStyle normalStyle;
    SkinStyle pressedStyle;
    Drawable selectedDrawable;
    Drawable normalDrawable;
    Drawable pressedDrawable;
    /**
     * Indicator drawables, loaded by loadIndicator with square corners, combined by
     * buildIndicatorDrawable.
     */
    Drawable selectedIndicator;
    Drawable pressedIndicator;
    /**
     * Last indicator StateListDrawable built, kept so cleanup can clear its callback.
     */
    StateListDrawable indicatorStateList;
    /**
     * True only after applyStyles accepted a style set; gates custom tab backgrounds and the
     * TabIndicatorView path in addTab.
     */
    private boolean customStyleEnabled;
    boolean bold;
    int[] colors;
    int[] margins;
    /**
     * Tab index last set or read; getView reapplies it before returning the holder.
     */
    int selectedIndex;
    int contentMode;
    /**
     * View id of the indicator strip inside the inflated TabHost, resolved in the constructor.
     */
    int indicatorId;
    int tabHostLayoutId;
    LinearLayout.LayoutParams layoutParams;
    private int tabHeight;
    /**
     * Receives TAB_SELECTION updates from onTabChanged; while null, tab changes are not reported.
     */
    StateStore stateStore;
    ViewBinder binder;
    boolean fillHeight;
    boolean showRequested;
    private boolean highlighted;
    /**
     * Set by setHeight and read through heightOverriddenOf; nothing in this class clears it.
     */
    private boolean heightOverridden;
    private final int singleStep;
    private final int doubleStep;

    /**
     * Any failure in the reflective lookups, including the cause unwrapped from
     * InvocationTargetException, is rethrown unchecked, so construction either completes with a
     * working TabHost or throws.
     */
    public TabHostHolder(Context context, ViewBinder binder, ViewCallbacks viewCallbacks) {
        super(context);
        try {
            this.tabHost = null;
            this.tabItems = new ArrayList<>();
            this.selectedStyle = null;
            this.normalStyle = null;
            this.pressedStyle = null;
            this.selectedDrawable = null;
            this.normalDrawable = null;
            this.pressedDrawable = null;
            this.selectedIndicator = null;
            this.pressedIndicator = null;
            this.indicatorStateList = null;
            this.customStyleEnabled = false;
            this.bold = false;
            this.colors = null;
            this.margins = null;
            this.selectedIndex = 0;
            this.contentMode = 0;
            this.indicatorId = 0;
            this.tabHostLayoutId = 0;
            this.tabHeight = DEFAULT_TAB_HEIGHT;
            this.stateStore = null;
            this.showRequested = false;
            this.highlighted = false;
            this.singleStep = 1;
            this.doubleStep = 2;
            this.fillHeight = false;
            this.binder = binder;
            this.viewCallbacks = viewCallbacks;
            // -2 is WRAP_CONTENT for both sides; this one object is later mutated by setTextSize,
            // setHeight, setFillHeight and setColors and applied by resetStyle.
            this.layoutParams = new LinearLayout.LayoutParams(-2, -2);

            // Resource lookups go through reflection with encoded class, method and resource names
            short ownerKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb85e);
            // The array size caps how many code points the loop may write; ownerLength is the
            // count new String actually uses.
            int[] ownerCodes = new int[23];
            StringCursor ownerCursor = new StringCursor("");
            int ownerLength = 0;
            while (ownerCursor.hasNext()) {
                int code = ownerCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Shift here is index - (ownerKey + i), so with key k the third code point, at i =
                // 2, moves down by k + 2.
                ownerCodes[ownerLength] = mapper.getValueAt(mapper.getIndexOf(code) - (ownerKey + ownerLength));
                ownerLength++;
            }
            // An unknown name throws ClassNotFoundException, which reaches the caller unchecked
            // through sneakyThrow.
            Class<?> ownerClass = Class.forName(new String(ownerCodes, 0, ownerLength));
            Class[] getterTypes = new Class[0];
            Object[] getterArgs = new Object[0];
            short getterKey = (short) (LazyKeyHolder.getKey() ^ 0xffffcbf3);
            int[] getterCodes = new int[12];
            StringCursor getterCursor = new StringCursor("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int code = getterCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int index = mapper.getIndexOf(code);
                // Because + binds tighter than ^, the shift is KeyTable.values[i % length] XOR (2
                // * getterKey + i), and that is added to the mapped index; values cycle when i
                // exceeds the table length.
                getterCodes[getterLength] = mapper.getValueAt(
                        (KeyTable.values[getterLength % KeyTable.values.length] ^ getterKey + getterKey + getterLength) + index);
                getterLength++;
            }
            // An empty type array selects a public method that takes no arguments; it is invoked
            // on the constructor's context below.
            Method resourcesGetter = ownerClass.getMethod(new String(getterCodes, 0, getterLength), getterTypes);
            Object resourcesResult;
            try {
                resourcesGetter.setAccessible(true);
                resourcesResult = resourcesGetter.invoke(context, getterArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping the InvocationTargetException makes the caller see the invoked
                // method's own exception rather than the reflective wrapper.
                throw e.getCause();
            }
            // The invoked method's result is taken as the Resources used for the layout lookup
            // below.
            Resources resources = (Resources) resourcesResult;
            // Decoded with two keys; used as the resource type argument of getIdentifier.
            String layoutType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3773),
                    (short) (LazyKeyHolder.getKey() ^ 0x5e60));
            Class<?> packageOwnerClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x22c2)));
            Class[] packageTypes = new Class[0];
            Object[] packageArgs = new Object[0];
            short packageKey = (short) (LazyKeyHolder.getKey() ^ 0x7092);
            int[] packageCodes = new int[14];
            StringCursor packageCursor = new StringCursor("");
            int packageLength = 0;
            while (packageCursor.hasNext()) {
                int code = packageCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Shift here is index - (3 * packageKey + i).
                packageCodes[packageLength] = mapper.getValueAt(
                        mapper.getIndexOf(code) - (packageKey + packageKey + packageKey + packageLength));
                packageLength++;
            }
            Method packageGetter = packageOwnerClass.getMethod(new String(packageCodes, 0, packageLength), packageTypes);
            Object packageResult;
            try {
                packageGetter.setAccessible(true);
                packageResult = packageGetter.invoke(context, packageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Package name used as the third getIdentifier argument.
            String packageName = (String) packageResult;
            // getIdentifier returns 0 when nothing matches, and inflating id 0 then throws,
            // failing construction.
            this.tabHostLayoutId = resources.getIdentifier(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x162c),
                    (short) (LazyKeyHolder.getKey() ^ 0x3020)), layoutType, packageName);
            // Inflated with the context from getActContext rather than the constructor's context,
            // and with no parent, so addView supplies its layout params.
            this.tabHost = (TabHost) View.inflate(KonyMain.getActContext(), this.tabHostLayoutId, (ViewGroup) null);
            // setup() must run before tabs are added to a TabHost that was not created by a
            // TabActivity.
            this.tabHost.setup();
            this.addView(this.tabHost);
            // Registered only after setup, so every later tab change, including those from
            // setCurrentTab, reaches onTabChanged.
            this.tabHost.setOnTabChangedListener(this);

            // Second lookup, for the indicator view id, repeating the same reflective pattern with
            // its own keys.
            short indicatorOwnerKey = (short) (LazyKeyHolder.getKey() ^ 0x3fbe);
            int[] indicatorOwnerCodes = new int[23];
            StringCursor indicatorOwnerCursor = new StringCursor("");
            int indicatorOwnerLength = 0;
            while (indicatorOwnerCursor.hasNext()) {
                int code = indicatorOwnerCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Shift is values[i % length] XOR (indicatorOwnerKey + i), subtracted from the
                // mapped index.
                indicatorOwnerCodes[indicatorOwnerLength] = mapper.getValueAt(mapper.getIndexOf(code)
                        - (KeyTable.values[indicatorOwnerLength % KeyTable.values.length] ^ indicatorOwnerKey + indicatorOwnerLength));
                indicatorOwnerLength++;
            }
            Class<?> indicatorOwnerClass = Class.forName(new String(indicatorOwnerCodes, 0, indicatorOwnerLength));
            Class[] indicatorGetterTypes = new Class[0];
            Object[] indicatorGetterArgs = new Object[0];
            Method indicatorResourcesGetter = indicatorOwnerClass.getMethod(
                    LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffd866)), indicatorGetterTypes);
            Object indicatorResourcesResult;
            try {
                indicatorResourcesGetter.setAccessible(true);
                indicatorResourcesResult = indicatorResourcesGetter.invoke(context, indicatorGetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Resources indicatorResources = (Resources) indicatorResourcesResult;
            short idTypeKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9bfd);
            int[] idTypeCodes = new int[2];
            StringCursor idTypeCursor = new StringCursor("");
            int idTypeLength = 0;
            while (idTypeCursor.hasNext()) {
                int code = idTypeCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Shift is 3 * idTypeKey + i, added to the mapped index; at most two code points
                // fit.
                idTypeCodes[idTypeLength] = mapper.getValueAt(idTypeKey + idTypeKey + idTypeKey + idTypeLength + mapper.getIndexOf(code));
                idTypeLength++;
            }
            String idType = new String(idTypeCodes, 0, idTypeLength);
            Class<?> indicatorPackageOwnerClass = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7809),
                    (short) (LazyKeyHolder.getKey() ^ 0x7a68)));
            Class[] indicatorPackageTypes = new Class[0];
            Object[] indicatorPackageArgs = new Object[0];
            Method indicatorPackageGetter = indicatorPackageOwnerClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffdabd),
                    (short) (LazyKeyHolder.getKey() ^ 0xfffff40f)), indicatorPackageTypes);
            Object indicatorPackageResult;
            try {
                indicatorPackageGetter.setAccessible(true);
                indicatorPackageResult = indicatorPackageGetter.invoke(context, indicatorPackageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String indicatorPackageName = (String) indicatorPackageResult;
            // setIndicatorVisible and applyStyles find the indicator view by this id.
            this.indicatorId = indicatorResources.getIdentifier(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffbfcc)),
                    idType, indicatorPackageName);
            // When zo is at most 3 the strip starts collapsed; addTab, invalidateCell and cleanup
            // also skip their TabIndicatorView handling in that case.
            if (KonyMain.zo <= 3) {
                this.setIndicatorVisible(false);
            }
        } catch (Throwable thrown) {
            // Catches Throwable, so Errors as well as checked exceptions pass through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Package-level static accessor for the private TabHost field.
     */
    static TabHost tabHostOf(TabHostHolder holder) {
        return holder.tabHost;
    }

    /**
     * Eight zero values, the same eight-slot shape loadBackground passes to setCornerRadii;
     * loadIndicator uses them to square the indicator's corners.
     */
    public static float[] createZeroRadii() {
        float[] radii = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
        return radii;
    }

    static boolean heightOverriddenOf(TabHostHolder holder) {
        return holder.heightOverridden;
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so pressed is tried before
     * selected or focused, and those before the plain enabled normal background; a new instance is
     * built on every call, one per tab view.
     */
    private StateListDrawable buildStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED_FOCUSED_STATE_SET, this.pressedDrawable);
        drawable.addState(PRESSED_ENABLED_STATE_SET, this.pressedDrawable);
        drawable.addState(SELECTED_STATE_SET, this.selectedDrawable);
        drawable.addState(FOCUSED_STATE_SET, this.selectedDrawable);
        drawable.addState(ENABLED_STATE_SET, this.normalDrawable);
        drawable.addState(ENABLED_SELECTED_STATE_SET, this.selectedDrawable);
        return drawable;
    }

    /**
     * Pressed indicator while pressed and enabled, otherwise the selected indicator for any
     * enabled state; the result is stored for cleanup.
     */
    private StateListDrawable buildIndicatorDrawable() {
        this.indicatorStateList = new StateListDrawable();
        this.indicatorStateList.addState(PRESSED_ENABLED_STATE_SET, this.pressedIndicator);
        this.indicatorStateList.addState(ENABLED_STATE_SET, this.selectedIndicator);
        return this.indicatorStateList;
    }

    static StateListDrawable stateDrawableOf(TabHostHolder holder) {
        return holder.buildStateDrawable();
    }

    /**
     * A nonzero inset on a PaddedDrawable becomes the radius of the first four slots only; inset 8
     * gives {8, 8, 8, 8, 0, 0, 0, 0}.
     */
    private Drawable loadBackground(SkinStyle style) {
        Drawable drawable = style.getDrawableForState(true);
        int inset = style.getBackgroundInsetValue();
        if (inset != 0 && drawable instanceof PaddedDrawable) {
            PaddedDrawable padded = (PaddedDrawable) drawable;
            float radius = (float) inset;
            float[] radii = new float[] { radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F };
            padded.setCornerRadii(radii);
        }

        return drawable;
    }

    /**
     * String tab data goes to Iz on the activity context; any other data goes to
     * SkinStyle.toBitmapDrawable.
     */
    private void addTabView(TabContentFactory tab, TabHost.TabSpec spec) {
        Drawable icon = (TabContentFactory.getData(tab) instanceof String)
                ? KonyMain.getActContext().Iz((String) TabContentFactory.getData(tab))
                : SkinStyle.toBitmapDrawable(TabContentFactory.getData(tab));
        this.tabHost.addTab(spec.setIndicator(TabContentFactory.getTabName(tab), icon));
        // The tab just added is the last TabWidget child, so count - 1 addresses it; its existing
        // layout params are changed in place to tabHeight.
        int count = this.tabHost.getTabWidget().getChildCount();
        ViewGroup.LayoutParams params = this.tabHost.getTabWidget().getChildAt(count - 1).getLayoutParams();
        params.height = this.tabHeight;
        if (this.customStyleEnabled) {
            this.tabHost.getTabWidget().getChildAt(count - 1).setBackgroundDrawable(this.buildStateDrawable());
        }

    }

    static int tabHeightOf(TabHostHolder holder) {
        return holder.tabHeight;
    }

    static boolean highlightedOf(TabHostHolder holder) {
        return holder.highlighted;
    }

    /**
     * Visible gives the strip 6 dp of height; hidden sets height 0 as well as INVISIBLE, so it
     * takes no space. requestLayout makes the height change take effect.
     */
    private void setIndicatorVisible(boolean visible) {
        View indicator = this.tabHost.findViewById(this.indicatorId);
        if (visible) {
            indicator.getLayoutParams().height = SkinStyle.dpToPx(6);
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.getLayoutParams().height = 0;
            indicator.setVisibility(INVISIBLE);
        }

        this.requestLayout();
    }

    /**
     * Completes a partial style set. All three present returns true; none, or exactly one, returns
     * false with the fields left as given. With exactly two, the missing one is copied: (S, N,
     * null) sets pressed to S, (null, N, P) sets selected to P, and (S, null, P) sets normal to P.
     */
    private boolean storeStyles(SkinStyle selected, SkinStyle normal, SkinStyle pressed) {
        this.selectedStyle = selected;
        this.normalStyle = normal;
        this.pressedStyle = pressed;
        if (this.selectedStyle != null && this.normalStyle != null && this.pressedStyle != null) {
            return true;
        } else if (selected == null && normal == null && pressed == null) {
            return false;
        } else if ((this.selectedStyle != null || this.normalStyle != null)
                && (this.selectedStyle != null || this.pressedStyle != null)
                && (this.normalStyle != null || this.pressedStyle != null)) {
            if (this.selectedStyle != null && this.normalStyle != null) {
                this.pressedStyle = this.selectedStyle;
            } else if (this.pressedStyle != null && this.normalStyle != null) {
                this.selectedStyle = this.pressedStyle;
            } else if (this.pressedStyle != null && this.selectedStyle != null) {
                this.normalStyle = this.pressedStyle;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same load as loadBackground, but a nonzero inset flattens all corners instead of rounding
     * the top slots.
     */
    private Drawable loadIndicator(SkinStyle style) {
        Drawable drawable = style.getDrawableForState(true);
        int inset = style.getBackgroundInsetValue();
        if (inset != 0 && drawable instanceof PaddedDrawable) {
            ((PaddedDrawable) drawable).setCornerRadii(createZeroRadii());
        }

        return drawable;
    }

    /**
     * Selects the tab whose index is values[0]; null or empty input is ignored, and a real change
     * triggers onTabChanged.
     */
    @Override
    public void setPaddings(int[] values) {
        if (values != null && values.length > 0) {
            this.selectedIndex = values[0];
            this.tabHost.setCurrentTab(this.selectedIndex);
        }

    }

    /**
     * Stored values become the holder's own padding in left, top, right, bottom order, so at least
     * four entries are required.
     */
    @Override
    public void setMargins(int[] values) {
        this.margins = values;
        super.setPadding(values[0], values[1], values[2], values[3]);
    }

    @Override
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Applies the styles, then gives each recorded tab a fresh background from buildStateDrawable;
     * the loop is bounded by tabItems, not by the TabWidget child count.
     */
    @Override
    public void setTextStyles(SkinStyle selected, SkinStyle normal, SkinStyle pressed) {
        this.applyStyles(selected, normal, pressed);
        int size = this.tabItems.size();

        for (int i = 0; i < size; ++i) {
            this.tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(this.buildStateDrawable());
        }

    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("");
    }

    /**
     * Tab views with no android.R.id.title child keep their label unchanged.
     */
    @Override
    public void setLabel(String label, int index) {
        View tabView = this.tabHost.getTabWidget().getChildTabViewAt(index);
        if (tabView.findViewById(android.R.id.title) != null) {
            ((TextView) tabView.findViewById(android.R.id.title)).setText(label);
        }

    }

    @Override
    public boolean check() {
        return this.highlighted;
    }

    /**
     * addTabView reads tabHeight per tab, so only tabs added after this call get the new height.
     */
    public void setTabHeight(int height) {
        this.tabHeight = SkinStyle.dpToPx(height);
    }

    /**
     * When storeStyles accepts, all three styles are non-null, so all three backgrounds and both
     * indicators are loaded. Existing tab backgrounds are not touched here; setTextStyles and
     * invalidateCell reassign them.
     */
    public void applyStyles(SkinStyle selected, SkinStyle normal, SkinStyle pressed) {
        if (!this.storeStyles(selected, normal, pressed)) {
            this.customStyleEnabled = false;
            this.setIndicatorVisible(false);
        } else {
            this.customStyleEnabled = true;
            if (this.selectedStyle != null) {
                this.selectedDrawable = this.loadBackground(this.selectedStyle);
                this.selectedIndicator = this.loadIndicator(this.selectedStyle);
            }

            if (this.normalStyle != null) {
                this.normalDrawable = this.loadBackground(this.normalStyle);
            }

            if (this.pressedStyle != null) {
                this.pressedDrawable = this.loadBackground(this.pressedStyle);
                this.pressedIndicator = this.loadIndicator(this.pressedStyle);
            }

            this.tabHost.findViewById(this.indicatorId).setBackgroundDrawable(this.buildIndicatorDrawable());
        }
    }

    /**
     * Reapplies the shared layoutParams, so changes from setTextSize or setFillHeight take effect.
     */
    @Override
    public void resetStyle() {
        this.setLayoutParams(this.layoutParams);
    }

    /**
     * Width 0 with a weight lets a parent LinearLayout share its free space by weight; nothing is
     * applied until resetStyle or another setLayoutParams call.
     */
    @Override
    public void setTextSize(float weight) {
        this.layoutParams.width = 0;
        this.layoutParams.weight = weight;
    }

    public ViewCallbacks getViewCallbacks() {
        return this.viewCallbacks;
    }

    /**
     * Re-runs applyStyles with the stored styles, which storeStyles already completed, so
     * acceptance is repeated; tab backgrounds are rebuilt only when custom styling is on and zo is
     * above 3.
     */
    @Override
    public void invalidateCell() {
        this.applyStyles(this.selectedStyle, this.normalStyle, this.pressedStyle);
        if (this.tabHost != null && this.customStyleEnabled && KonyMain.zo > 3) {
            for (int i = 0; i < this.tabItems.size(); ++i) {
                this.tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(this.buildStateDrawable());
            }
        }

    }

    /**
     * Reads the live current tab, caches it in selectedIndex, and returns it as a one-element
     * array.
     */
    @Override
    public int[] getPaddings() {
        this.selectedIndex = this.tabHost.getCurrentTab();
        return new int[]{this.selectedIndex};
    }

    /**
     * The tab is recorded before its spec is built; the spec's id comes from getTabId and the tab
     * itself serves as the content factory.
     */
    public void addTab(TabContentFactory tab) {
        this.tabItems.add(tab);
        TabHost.TabSpec spec = this.tabHost.newTabSpec(TabContentFactory.getTabId(tab)).setContent(tab);
        if (this.customStyleEnabled && KonyMain.zo > 3) {
            // A TabIndicatorView is handed to a method looked up on the spec's class that takes
            // one View; any exception on this path falls back to addTabView.
            Object[] args = new Object[]{new TabIndicatorView(this, KonyMain.getActContext(), tab)};
            try {
                Class[] types = new Class[]{View.class};
                Method indicatorSetter = spec.getClass().getMethod("", types);
                indicatorSetter.invoke(spec, args);
                this.tabHost.addTab(spec);
            } catch (Exception e) {
                this.addTabView(tab, spec);
            }
        } else {
            this.addTabView(tab, spec);
        }

        // Whichever path ran, the new tab is the last child, and its TouchActionListener receives
        // that index.
        int count = this.tabHost.getTabWidget().getChildCount();
        this.tabHost.getTabWidget().getChildAt(count - 1).setOnTouchListener(new TouchActionListener(this, count - 1));
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("");
    }

    /**
     * The int argument is passed straight to setVisibility.
     */
    @Override
    public void setGravity2(int visibility) {
        this.setVisibility(visibility);
    }

    @Override
    public void setRenderer(StateStore stateStore) {
        this.stateStore = stateStore;
    }

    /**
     * Indicator views are released while the TabHost still exists; the loop stops at the first
     * child that is not a TabIndicatorView.
     */
    @Override
    public void cleanup() {
        if (this.tabHost != null && this.customStyleEnabled && KonyMain.zo > 3) {
            for (int i = 0; i < this.tabItems.size() && this.tabHost.getTabWidget().getChildAt(i) instanceof TabIndicatorView; ++i) {
                ((TabIndicatorView) this.tabHost.getTabWidget().getChildAt(i)).release();
            }
        }

        // Each drawable's callback is cleared before it is released and its field nulled, so the
        // drawables no longer refer back to a view.
        if (this.indicatorStateList != null) {
            this.indicatorStateList.setCallback(null);
            this.indicatorStateList = null;
        }

        if (this.selectedIndicator != null) {
            this.selectedIndicator.setCallback(null);
            SkinStyle.releaseDrawable(this.selectedIndicator);
            this.selectedIndicator = null;
        }

        if (this.pressedIndicator != null) {
            this.pressedIndicator.setCallback(null);
            SkinStyle.releaseDrawable(this.pressedIndicator);
            this.pressedIndicator = null;
        }

        if (this.selectedDrawable != null) {
            this.selectedDrawable.setCallback(null);
            SkinStyle.releaseDrawable(this.selectedDrawable);
            this.selectedDrawable = null;
        }

        if (this.normalDrawable != null) {
            this.normalDrawable.setCallback(null);
            SkinStyle.releaseDrawable(this.normalDrawable);
            this.normalDrawable = null;
        }

        if (this.pressedDrawable != null) {
            this.pressedDrawable.setCallback(null);
            SkinStyle.releaseDrawable(this.pressedDrawable);
            this.pressedDrawable = null;
        }

        if (this.tabItems != null) {
            this.tabItems.clear();
            this.tabItems = null;
        }

        // After this block tabHost is null, and the holder no longer contains the TabHost.
        if (this.tabHost != null) {
            this.tabHost.setBackgroundDrawable((Drawable) null);
            this.removeAllViews();
            this.tabHost = null;
        }

    }

    @Override
    public void setHighlight(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Shows or hides the indicator strip through setIndicatorVisible.
     */
    @Override
    public void setEnabledState(boolean visible) {
        this.setIndicatorVisible(visible);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.tabHost.setCurrentTab(this.selectedIndex);
    }

    /**
     * tabId is ignored; getPaddings supplies the index and refreshes selectedIndex.
     */
    @Override
    public void onTabChanged(String tabId) {
        if (this.stateStore != null) {
            this.stateStore.updateState(Container.TAB_SELECTION, this.getPaddings());
        }

    }

    @Override
    public void setText2(String text) {
    }

    public TabHost getTabHost() {
        return this.tabHost;
    }

    @Override
    public void setTextColor(int color) {
    }

    @Override
    public void setColors(int[] values) {
        this.colors = values;
        // InsetApplier receives the values, this holder and the shared params, which are then
        // reapplied.
        InsetApplier.applyInsets(values, this, this.layoutParams);
        this.setLayoutParams(this.layoutParams);
    }

    @Override
    public void setHeight(int height) {
        this.heightOverridden = true;
        this.layoutParams.height = height;
        this.setLayoutParams(this.layoutParams);
        // HeightUpdateTask is queued with post, so it runs on the UI thread after the current call
        // returns.
        this.post(new HeightUpdateTask(this));
    }

    @Override
    public void setVisible(boolean visible) {
        // Hidden maps to GONE, so the holder takes no space.
        this.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public void reset() {
        // Marks the holder for layout on the next pass without requesting one.
        this.forceLayout();
    }

    @Override
    public void clearSelection() {
        // Making the holder briefly focusable in touch mode lets requestFocus move focus onto it,
        // away from any child that held it.
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.setFocusableInTouchMode(false);
    }

    @Override
    public View getView() {
        // Reapplies selectedIndex each time the view is requested.
        this.tabHost.setCurrentTab(this.selectedIndex);
        return this;
    }

    @Override
    public void show() {
        // Only records the request; nothing in this class reads showRequested.
        this.showRequested = true;
    }

    public void setFillHeight(boolean fill) {
        if (fill) {
            // -1 is MATCH_PARENT; passing false keeps whatever height was set before.
            this.layoutParams.height = -1;
        }

        this.fillHeight = fill;
    }

    public void setContentMode(int mode) {
        this.contentMode = mode;
    }

    /**
     * Returns the internal list itself, so callers that change it also change tabItems.
     */
    public ArrayList<TabContentFactory> getTabs() {
        return this.tabItems;
    }

    // Rethrows checked exceptions from the reflective lookups without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
