package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.solvavo.api.ui.LuaWidget;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Adapter of a segmented widget whose rows are shown by a plain adapter view: each row is a clone
 * of its template, bound to the row's values, with a DrawableSkin tag that holds its section, row
 * and position and the backgrounds made from the skins that the subclass gives. A click on a row
 * flips its selection and is handed to the subclass through onScrollStateChanged.
 */
abstract class BaseListAdapter extends BaseAdapter {
    final SegmentedUiBase host;
    /** One view type for each template key of the host. */
    private final ArrayList<Object> viewTypes;
    /** While enabled, the row clicked last keeps its focus skin and the one before goes back to normal. */
    BackgroundHolder highlight;
    private View selectedView;
    private final View.OnClickListener clickListener;
    private final AccessibilityDelegateCompat accessibilityDelegate;

    BaseListAdapter(SegmentedUiBase host, ArrayList<Object> viewTypes) {
        this.host = host;
        this.viewTypes = viewTypes;
        this.clickListener = new ViewClickListener(this);
        this.accessibilityDelegate = new AccessibilityDelegate(this);
        // single selection keeps the clicked row highlighted
        this.highlight = new BackgroundHolder();
        this.highlight.enabled = host.selectionMode == 1;
    }

    // ===== accessors for the click listener and the accessibility delegate =====

    /** Flips the selection of the row of view; returns whether the row is selected now. */
    static boolean isViewSelected(BaseListAdapter adapter, View view) {
        Spacing tag = (Spacing) view.getTag();
        return adapter.host.toggleRowSelection(tag.start, tag.end);
    }

    static boolean isChecked(BaseListAdapter adapter, View view) {
        Spacing tag = (Spacing) view.getTag();
        return adapter.host.isRowSelected(tag.start, tag.end);
    }

    static View getSelectedView(BaseListAdapter adapter) {
        return adapter.selectedView;
    }

    static void setSelectedView(BaseListAdapter adapter, View view) {
        adapter.selectedView = view;
    }

    // ===== what the subclass gives =====

    /** Told of a click on the row (sectionIndex, rowIndex) at position, with its new selection. */
    protected abstract void onScrollStateChanged(int sectionIndex, int rowIndex, int position, boolean selected);

    public abstract Drawable getDivider();

    /** Skin of a pressed row; without one the focus skin serves. */
    public abstract SkinStyle getHeaderSpacer();

    /** Skin of a row. */
    public abstract SkinStyle getLeftSpacer();

    /** Skin of a focused (selected) row. */
    public abstract SkinStyle getRightSpacer();

    /** Skin of the rows at odd positions. */
    public abstract SkinStyle getBottomSpacer();

    /** View of the header of a section, or null for none. */
    protected abstract View createHeaderView(SectionData sectionData);

    /** View of the footer of a section, or null for none. */
    protected abstract View createFooterView(SectionData sectionData);

    void onViewClicked(int sectionIndex, int rowIndex, int position, boolean selected) {
        this.onScrollStateChanged(sectionIndex, rowIndex, position, selected);
    }

    // ===== BaseAdapter =====

    @Override
    public Object getItem(int position) {
        return this.host.getRowByIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, this.viewTypes.size());
    }

    @Override
    public int getItemViewType(int position) {
        LoadState row = this.host.getRowByIndex(position);
        return row != null && row.priority >= 0 && row.priority < this.getViewTypeCount() ? row.priority : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoadState row = this.host.getRowByIndex(position);
        if (row == null || !(row.data instanceof ExtendedRowHolder)) {
            // a section header: its own view, else an empty one in its place
            View header = row != null && row.data instanceof SectionData ? this.createHeaderView((SectionData) row.data) : null;
            return header != null ? header : new View(parent.getContext());
        }
        ExtendedRowHolder holder = (ExtendedRowHolder) row.data;
        WidgetRecord record = holder;
        GestureWidget widget;
        DrawableSkin skin;
        View view;
        if (convertView != null && convertView.getTag() instanceof DrawableSkin) {
            // a view of a row gone out of sight shows this row now
            view = convertView;
            skin = (DrawableSkin) view.getTag();
            widget = DrawableSkin.getCallback(skin);
        } else {
            widget = (GestureWidget) record.widget.createChildView(this.host, this.host.indexMapper.lazyLoad);
            if (widget instanceof FlexWidget) {
                // touch flags are read once a row; then the row's stored values decide
                if (widget.hasTemplateTouch_Dolayout_Registered == null) {
                    Boolean[] touchFlags = WidgetCloner.getTouchFlags(widget);
                    row.loaded = touchFlags[0];
                    row.cancelled = touchFlags[1];
                }
                if (row.cancelled) {
                    WidgetCloner.setupTouchHost(widget, this.host);
                }
            }
            view = widget.getWidget();
            skin = new DrawableSkin(this);
            DrawableSkin.setCallback(skin, widget);
            view.setTag(skin);
            view.setOnClickListener(this.clickListener);
            if (this.host.selectionMode == 1 || this.host.selectionMode == 2) {
                ViewCompat.setAccessibilityDelegate(view, this.accessibilityDelegate);
            }
        }
        widget.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, record.handlers);
        Hashtable props = record.props.map;
        this.host.bindWidget(widget, props, record.widget);

        BackgroundHolder background = holder.second;
        SkinStyle normalSkin = background != null && background.borderStyle != null ? background.borderStyle : this.getLeftSpacer();
        SkinStyle alternateSkin = this.getBottomSpacer();
        SkinStyle focusSkin = this.getRightSpacer();
        SkinStyle pressedSkin = this.getHeaderSpacer();
        skin.renderer = normalSkin;
        skin.normalDrawable = normalSkin != null ? normalSkin.getCombinedDrawable() : null;
        skin.focusedDrawable = focusSkin != null ? focusSkin.getCombinedDrawable() : null;
        skin.pressedDrawable = pressedSkin != null ? pressedSkin.getCombinedDrawable() : skin.focusedDrawable;
        // rows at odd positions take the alternate skin when there is one
        Drawable rowDrawable = position % 2 != 0 && alternateSkin != null ? alternateSkin.getCombinedDrawable() : skin.normalDrawable;
        if (rowDrawable == null && skin.focusedDrawable == null && skin.pressedDrawable == null) {
            skin.normalStateDrawable = null;
        } else {
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(CoverFlowView.STATE_SELECTED, skin.focusedDrawable);
            stateDrawable.addState(CoverFlowView.STATE_PRESSED, skin.pressedDrawable);
            stateDrawable.addState(CoverFlowView.STATE_FOCUSED, skin.pressedDrawable);
            stateDrawable.addState(new int[0], rowDrawable);
            skin.normalStateDrawable = stateDrawable;
        }
        ((Spacing) skin).start = row.offset;
        ((Spacing) skin).end = row.length;
        ((Spacing) skin).top = position;
        boolean selected = this.host.isRowSelected(row.offset, row.length);
        view.setSelected(selected);
        if (selected && this.highlight.enabled && skin.focusedDrawable != null) {
            this.selectedView = view;
            view.setBackgroundDrawable(skin.focusedDrawable);
        } else {
            if (this.selectedView == view) {
                this.selectedView = null;
            }
            view.setBackgroundDrawable(skin.normalStateDrawable);
        }
        // without a background of its own a row is always clickable
        view.setClickable(background == null || background.visible);
        return view;
    }
}
