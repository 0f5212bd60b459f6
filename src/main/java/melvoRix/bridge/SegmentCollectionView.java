package melvoRix.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The collection widget ("CollectionView"): its data stands in sections (Registry), each with an
 * optional header (defaultListener) and footer (listener) and its items (ConfigHolder2), all
 * ViewState2 records that the SectionModel lays out flat for the CollectionViewAdapter. A record
 * keeps its row or header table in tag, the template in handler and the view type in index;
 * id is 0 for an item, 1 for a header and 2 for a footer. Data given as a list of tables is one
 * section of items; a list whose entries are [header, [items...], footer] lists is sections.
 * Index paths given to scripts are tables of sectionIndex and itemIndex. Its view is the list
 * (CollectionRecyclerView, a StickyRecyclerView) that a GridLayoutManager lays out in the data
 * model's orientation.
 */
public class SegmentCollectionView extends SingleViewWidget {
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_CREATED = 1;
    public static final int STATE_RESTORED = 2;
    public static final int STATE_REACHING_BEGINNING = 3;
    public static final String SCROLLING_EVENTS_KEY = RecyclerSegUI.scrollingEventsKey;
    public static final String ON_PULL_KEY = RecyclerSegUI.onPullKey;
    public static final String ON_PUSH_KEY = RecyclerSegUI.onPushKey;
    public static final String ON_REACHING_BEGINNING_KEY = RecyclerSegUI.onReachingBeginningKey;
    public static final String ON_REACHING_END_KEY = RecyclerSegUI.onReachingEndKey;
    private static final String SECTION_INDEX_KEY = "sectionIndex";
    private static final String ITEM_INDEX_KEY = "itemIndex";
    static final String ON_ITEM_SELECT_KEY = "onItemSelect";

    /** Which scrolling event was posted last (STATE_*), so each is posted once a scroll. */
    public int updateState = STATE_DEFAULT;
    protected Vector<Registry> sections = new Vector<>();
    protected SectionModel dataModel = new SectionModel(this.sections);
    protected CollectionRecyclerView recyclerView;
    protected CollectionViewAdapter adapter;
    protected CollectionViewCSSItemAnimator itemAnimator;
    /** The callback told of a finished drag of an item, with the start and end index paths. */
    protected Object pendingData;
    /** The index path of the first visible item, sent with the reaching callbacks. */
    protected LuaTable metaTable;
    /** Properties set on template widgets by a row, to reset before another row binds. */
    private final Hashtable<Object, Vector<String>> resetProperties = new Hashtable<>();
    /** View type of each template. */
    private final Hashtable<Object, Integer> viewTypes = new Hashtable<>();
    private boolean dragging;

    /** The list view of the items; reset drops the views built from the templates. */
    public static class CollectionRecyclerView extends StickyRecyclerView {
        public CollectionRecyclerView(Context context) {
            super(context);
        }

        public void reset() {
            this.getRecycledViewPool().clear();
            RecyclerView.Adapter adapter = this.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public SegmentCollectionView(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, ContextHost.PROP_ROWS, ContextHost.PROP_SECTIONS, ContextHost.PROP_HEADERS,
                SCROLLING_EVENTS_KEY, ON_ITEM_SELECT_KEY, GestureWidget.DEFAULT_UNIT_SIZE_KEY);
    }

    /** The list, its layout (which tells of the ends reached) and its adapter of the records. */
    @Override
    protected View buildView() {
        Context context = KonyMain.getActivityContext();
        this.recyclerView = new CollectionRecyclerView(context);
        GridLayoutManager layout = new GridLayoutManager(this.dataModel.orientation,
                new ListDividerDecoration(context, this.dataModel.orientation), this.recyclerView);
        layout.bindRecycler(new SwipeEventRelay(this));
        this.recyclerView.setLayoutManager(layout);
        this.adapter = new CollectionViewAdapter(this, this.dataModel, this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setScrollCallback(new SegmentStateCallbacks(this));
        this.recyclerView.setOnTouchListener(new DragTouchListener2(this));
        return this.recyclerView;
    }

    @Override
    protected void applyAttribute(String key, Object value) {
    }

    @Override
    public String getType() {
        return JSLibraryRegistry.CollectionViewLibraryName;
    }

    // Accessors of the parts that the helper classes use.

    static SectionModel getStateOf(SegmentCollectionView view) {
        return view.dataModel;
    }

    static CollectionViewAdapter getAdapterOf(SegmentCollectionView view) {
        return view.adapter;
    }

    static CollectionRecyclerView getRecyclerViewOf(SegmentCollectionView view) {
        return view.recyclerView;
    }

    static CollectionViewCSSItemAnimator getItemAnimatorOf(SegmentCollectionView view) {
        return view.itemAnimator;
    }

    static Vector<Registry> getSectionsOf(SegmentCollectionView view) {
        return view.sections;
    }

    static Object getPendingDataOf(SegmentCollectionView view) {
        return view.pendingData;
    }

    static LuaTable getMetaTableOf(SegmentCollectionView view) {
        return view.metaTable;
    }

    static String getSectionIndexKey() {
        return SECTION_INDEX_KEY;
    }

    static String getItemIndexKey() {
        return ITEM_INDEX_KEY;
    }

    private static boolean hasEvent(SegmentCollectionView view, String key) {
        Object events = view.getTable(SCROLLING_EVENTS_KEY);
        return events instanceof LuaTable && ((LuaTable) events).getTable(key) != LuaNil.nil;
    }

    static boolean isPullEnabledOf(SegmentCollectionView view) {
        return hasEvent(view, ON_PULL_KEY);
    }

    static boolean isPushEnabledOf(SegmentCollectionView view) {
        return hasEvent(view, ON_PUSH_KEY);
    }

    static boolean isReachingBeginningOf(SegmentCollectionView view) {
        return hasEvent(view, ON_REACHING_BEGINNING_KEY);
    }

    static boolean isReachingEndOf(SegmentCollectionView view) {
        return hasEvent(view, ON_REACHING_END_KEY);
    }

    /** Keeps the tables of the record shown by the holder on it, for the item animations. */
    static void updateHolderBindings(SegmentCollectionView view, ListItemHolder holder, ViewState2 item) {
        if (item == null) {
            item = view.dataModel.getItemAt(holder.getAdapterPosition());
        }
        if (item == null) {
            return;
        }
        holder.rowTable = (LuaTable) item.tag;
        holder.dataTable = item.id == 0 ? item.dataTable : item.styleTable;
    }

    /** The properties changed on a template widget join the row's own table for that widget. */
    static void copyPropertiesOf(SegmentCollectionView view, LuaTable rowProps, LuaTable changed) {
        Enumeration keys = changed.map.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            rowProps.setTable(key, changed.map.get(key));
        }
    }

    static void applyTemplateProps(SegmentCollectionView view, GestureWidget template, Hashtable rowMap) {
        view.bindRowWidgets(null, rowMap, template);
    }

    static void addResetPropertyOf(SegmentCollectionView view, Object widgetType, String property) {
        Vector<String> props = view.resetProperties.get(widgetType);
        if (props == null) {
            props = new Vector<>();
            view.resetProperties.put(widgetType, props);
        }
        if (!props.contains(property)) {
            props.add(property);
        }
    }

    // Binding rows to templates.

    /**
     * Gives the template's widgets the row's values: each widget id of the widget data map takes
     * the row's value under the mapped key (without a map, the row's keys are widget ids); a table
     * value sets those properties, any other value the widget's default property. A shown item's
     * widgets are those of its holder's copy of the template.
     */
    public void bindRowWidgets(ListItemHolder holder, Hashtable rowMap, GestureWidget template) {
        if (holder != null) {
            template = holder.gestureWidget;
        }
        if (template == null || rowMap == null) {
            return;
        }
        Object dataMap = this.getTable(ContextHost.PROP_HEADERS);
        Hashtable mapping = dataMap instanceof LuaTable ? ((LuaTable) dataMap).map : null;
        Enumeration ids = mapping != null ? mapping.keys() : rowMap.keys();
        while (ids.hasMoreElements()) {
            Object id = ids.nextElement();
            Object value = mapping != null ? rowMap.get(mapping.get(id)) : rowMap.get(id);
            if (value == null || !(id instanceof String)) {
                continue;
            }
            LuaWidget child = template.getChildWidget((String) id);
            if (child == null) {
                continue;
            }
            if (value instanceof LuaTable && !(value instanceof LuaWidget)) {
                Hashtable props = ((LuaTable) value).map;
                for (Object key : props.keySet()) {
                    child.setTable(key, props.get(key));
                }
            } else {
                child.setTable(child.getWidgetDefaultProperty(), value);
            }
        }
    }

    /** Items without a template have no view of their own. */
    public View createDefaultRowView(ViewState2 state) {
        return null;
    }

    /** The text as it is: no format applies without a format table. */
    public String formatLabel(LuaTable format, String value) {
        return value;
    }

    /** Items fill the list across its scrolling direction (SectionModel.orientation 1: vertical). */
    public FlexLayoutParams createFlexRowParams(int position) {
        if (this.dataModel.orientation == 1) {
            return new FlexLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new FlexLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Whether the template grows with its content (autogrowMode set). */
    public boolean isAutoGrowWidget(GestureWidget template) {
        if (template == null) {
            return false;
        }
        Object mode = template.getTable(WidgetFactory.KEY_AUTOGROW_MODE);
        return mode instanceof Double && ((Double) mode).intValue() > 0;
    }

    /** Size unit for the percentages of the items' widgets: percent unless defaultUnitSize says so. */
    public long getLayoutUnit() {
        Object unit = this.getTable(GestureWidget.DEFAULT_UNIT_SIZE_KEY);
        if (unit instanceof String && ((String) unit).equalsIgnoreCase("%")) {
            return SizeUnits.UNIT_PERCENT;
        }
        return SizeUnits.defaultUnit;
    }

    /** A widget of an item changed its layout: the list lays its items out again. */
    public void onChildLayoutChanged(LuaWidget child) {
        if (this.recyclerView != null) {
            this.recyclerView.requestLayout();
        }
    }

    /** A widget of an item moved in an animation step: its item view is laid out again. */
    public void removeWidgetView(LuaWidget child) {
        View view = child.getWidget();
        if (view != null) {
            view.requestLayout();
        }
        this.onChildLayoutChanged(child);
    }

    /** Tracks a drag of an item: it starts on a press and ends when the finger leaves. */
    public void handleDragEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.dragging = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.dragging = false;
        }
        if (this.recyclerView != null) {
            this.recyclerView.requestDisallowInterceptTouchEvent(this.dragging);
        }
    }

    /** Selection of an item by a tap: the onItemSelect callback gets widget, section, item, state. */
    public void postDropTapMessage(int section, int row, boolean selected) {
        this.dataModel.selectedSection = section;
        this.dataModel.selectedRow = row;
        Object callback = this.getTable(ON_ITEM_SELECT_KEY);
        if (callback == LuaNil.nil || callback == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle bundle = new Bundle(4);
        bundle.putSerializable("key0", this);
        bundle.putSerializable("key1", (double) section);
        bundle.putSerializable("key2", (double) row);
        bundle.putSerializable("key3", selected);
        message.setData(bundle);
        KonyMain.uz().sendMessage(message);
    }

    // Building the records.

    private int viewTypeOf(GestureWidget template) {
        Object key = template != null ? template : LuaNil.nil;
        Integer type = this.viewTypes.get(key);
        if (type == null) {
            type = this.viewTypes.size() + 1;
            this.viewTypes.put(key, type);
        }
        return type;
    }

    /** The template named by the table's "template" entry, else the widget's own template. */
    private GestureWidget templateOf(LuaTable table, String widgetKey) {
        Object template = table.getTable(ContextHost.KEY_TEMPLATE);
        if (!(template instanceof GestureWidget)) {
            template = this.getTable(widgetKey);
        }
        return template instanceof GestureWidget ? (GestureWidget) template : null;
    }

    private ViewState2 createRecord(LuaTable table, int id) {
        ViewState2 state = new ViewState2();
        state.id = id;
        state.tag = table;
        if (id == 0) {
            state.dataTable = table;
        } else {
            state.styleTable = table;
            state.selected = id == 1;
            state.pressed = id == 2;
        }
        state.handler = this.templateOf(table, id == 0 ? ContextHost.PROP_ROWS : ContextHost.PROP_SECTIONS);
        Object a11y = table.getTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG);
        state.actionTable = a11y instanceof LuaTable ? (LuaTable) a11y : null;
        state.index = this.viewTypeOf(state.handler);
        this.dataModel.itemsByKey.put(state.index, state);
        return state;
    }

    private Vector<ConfigHolder2> createItems(Vector rows) {
        Vector<ConfigHolder2> items = new Vector<>();
        if (rows != null) {
            for (Object row : rows) {
                if (row instanceof LuaTable) {
                    items.add(new ConfigHolder2(this.createRecord((LuaTable) row, 0)));
                }
            }
        }
        return items;
    }

    private static boolean isSectionList(Vector list) {
        if (list == null || list.isEmpty() || !(list.get(0) instanceof LuaTable)) {
            return false;
        }
        Vector first = ((LuaTable) list.get(0)).list;
        return first != null && first.size() >= 2 && first.get(1) instanceof LuaTable;
    }

    /** A section from [header, [items...], footer]; a header or footer may be nil. */
    private Registry createSection(LuaTable sectionTable) {
        Vector parts = sectionTable.list;
        Registry section = new Registry();
        if (parts.size() > 0 && parts.get(0) instanceof LuaTable) {
            section.defaultListener = this.createRecord((LuaTable) parts.get(0), 1);
        }
        section.items = this.createItems(parts.size() > 1 && parts.get(1) instanceof LuaTable ? ((LuaTable) parts.get(1)).list : null);
        if (parts.size() > 2 && parts.get(2) instanceof LuaTable) {
            section.setListener(this.createRecord((LuaTable) parts.get(2), 2));
        }
        return section;
    }

    private void notifyChanged() {
        this.dataModel.recount();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private Registry sectionAt(int sectionIndex) {
        if (this.sections.isEmpty() && sectionIndex == 0) {
            Registry section = new Registry();
            section.items = new Vector<>();
            this.sections.add(section);
        }
        return sectionIndex >= 0 && sectionIndex < this.sections.size() ? this.sections.get(sectionIndex) : null;
    }

    /** Runs a callback given with a change, with the widget. */
    private void postCallback(Object callback) {
        if (!(callback instanceof com.solvavo.vm.Function)) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("key0", this);
        message.setData(bundle);
        KonyMain.uz().sendMessage(message);
    }

    // Data changes called by the script library.

    /** New data in place of all: nil clears the widget. */
    public void removeElement(LuaTable data, Object callback) {
        this.sections.clear();
        this.dataModel.itemsByKey.clear();
        this.dataModel.selectedItem = null;
        this.dataModel.selectedSection = -1;
        this.dataModel.selectedRow = -1;
        if (data != null) {
            this.dataModel.hasSections = isSectionList(data.list);
            this.appendData(data);
        } else {
            this.notifyChanged();
        }
        this.postCallback(callback);
    }

    private void appendData(LuaTable data) {
        if (isSectionList(data.list)) {
            this.dataModel.hasSections = true;
            for (Object entry : data.list) {
                this.sections.add(this.createSection((LuaTable) entry));
            }
        } else {
            Registry section = this.sectionAt(this.sections.isEmpty() ? 0 : this.sections.size() - 1);
            section.items.addAll(this.createItems(data.list));
        }
        this.notifyChanged();
    }

    /** Adds the rows or sections of data after the ones there. */
    public void addElement(LuaTable data, Object callback) {
        this.appendData(data);
        this.postCallback(callback);
    }

    /** The rows of data go in at the index of the first section. */
    public void deleteRow(LuaTable data, int index) {
        this.replaceRange(data, index, 0, null);
    }

    /** The rows of data go in at itemIndex of section sectionIndex. */
    public void replaceRange(LuaTable data, int itemIndex, int sectionIndex, Object callback) {
        Registry section = this.sectionAt(sectionIndex);
        if (section == null || itemIndex < 0 || itemIndex > section.items.size()) {
            return;
        }
        section.items.addAll(itemIndex, this.createItems(data.list));
        this.notifyChanged();
        this.postCallback(callback);
    }

    /** Same as replaceRange, with no callback. */
    public void appendLayoutDataAt(LuaTable data, int itemIndex, int sectionIndex) {
        this.replaceRange(data, itemIndex, sectionIndex, null);
    }

    /** The row at index of the first section takes the table. */
    public void updateRow(LuaTable data, int index) {
        this.updateRange(data, index, 0, null);
    }

    /** The row at itemIndex of section sectionIndex takes the table. */
    public void updateRange(LuaTable data, int itemIndex, int sectionIndex, Object callback) {
        Registry section = this.sectionAt(sectionIndex);
        if (section == null || itemIndex < 0 || itemIndex >= section.items.size()) {
            return;
        }
        section.items.set(itemIndex, new ConfigHolder2(this.createRecord(data, 0)));
        this.dataModel.recount();
        if (this.adapter != null) {
            int position = this.dataModel.flatIndexOfRow(sectionIndex, itemIndex);
            if (position != -1) {
                this.adapter.notifyItemChanged(position);
            } else {
                this.adapter.notifyDataSetChanged();
            }
        }
        this.postCallback(callback);
    }

    /** Selects the item of the index path table, or none when no table is given. */
    public void selectItem(Object selection) {
        if (selection instanceof LuaTable) {
            int[] path = indexPathOf((LuaTable) selection);
            this.dataModel.selectedSection = path[0];
            this.dataModel.selectedRow = path[1];
            int position = this.dataModel.flatIndexOfRow(path[0], path[1]);
            this.dataModel.selectedItem = position != -1 ? this.dataModel.getItemAt(position) : null;
        } else {
            this.dataModel.selectedSection = -1;
            this.dataModel.selectedRow = -1;
            this.dataModel.selectedItem = null;
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private static int[] indexPathOf(LuaTable table) {
        Object section = table.getTable(SECTION_INDEX_KEY);
        Object item = table.getTable(ITEM_INDEX_KEY);
        return new int[]{section instanceof Double ? ((Double) section).intValue() : 0,
                item instanceof Double ? ((Double) item).intValue() : -1};
    }

    /** Removes the item at index of the first section. */
    public void removeAt(int index) {
        this.removeRowsInRange(index, 0, 1, null);
    }

    /** Removes count items from itemIndex of section sectionIndex. */
    public void removeRowsInRange(int itemIndex, int sectionIndex, int count, Object callback) {
        Registry section = this.sectionAt(sectionIndex);
        if (section == null || itemIndex < 0 || itemIndex >= section.items.size()) {
            return;
        }
        int end = Math.min(section.items.size(), itemIndex + Math.max(count, 1));
        section.items.subList(itemIndex, end).clear();
        this.notifyChanged();
        this.postCallback(callback);
    }

    /** Removes the item of the index path table. */
    public void removeRowAt(LuaTable indexPath) {
        int[] path = indexPathOf(indexPath);
        if (path[1] != -1) {
            this.removeRowsInRange(path[1], path[0], 1, null);
        }
    }

    /** The sections of data go in at sectionIndex. */
    public void insertElementAt(LuaTable data, int sectionIndex, Object callback) {
        if (sectionIndex < 0 || sectionIndex > this.sections.size()) {
            return;
        }
        this.dataModel.hasSections = true;
        Vector<Registry> added = new Vector<>();
        if (isSectionList(data.list)) {
            for (Object entry : data.list) {
                added.add(this.createSection((LuaTable) entry));
            }
        } else {
            added.add(this.createSection(data));
        }
        this.sections.addAll(sectionIndex, added);
        this.notifyChanged();
        this.postCallback(callback);
    }

    /** Removes count sections from sectionIndex. */
    public void removeRowsAt(int sectionIndex, int count, Object callback) {
        if (sectionIndex < 0 || sectionIndex >= this.sections.size()) {
            return;
        }
        int end = Math.min(this.sections.size(), sectionIndex + Math.max(count, 1));
        this.sections.subList(sectionIndex, end).clear();
        this.notifyChanged();
        this.postCallback(callback);
    }

    /** The section at sectionIndex takes the table. */
    public void replaceElementAt(LuaTable data, int sectionIndex, Object callback) {
        if (sectionIndex < 0 || sectionIndex >= this.sections.size()) {
            return;
        }
        this.sections.set(sectionIndex, this.createSection(data));
        this.notifyChanged();
        this.postCallback(callback);
    }

    private Vector<int[]> visiblePaths() {
        Vector<int[]> paths = new Vector<>();
        if (this.recyclerView == null) {
            return paths;
        }
        int count = this.recyclerView.getChildCount();
        for (int i = 0; i < count; ++i) {
            int position = this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(i));
            int[] path = position != RecyclerView.NO_POSITION ? this.dataModel.getSectionAndRow(position) : null;
            if (path != null && path[1] != -1) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** The row tables of the items on screen. */
    public LuaTable getVisibleRows() {
        LuaTable rows = new LuaTable();
        for (int[] path : this.visiblePaths()) {
            ConfigHolder2 holder = this.sections.get(path[0]).items.get(path[1]);
            rows.list.add(holder.config.tag);
        }
        return rows;
    }

    /** The index paths of the items on screen. */
    public LuaTable getVisibleRowIndices() {
        LuaTable indices = new LuaTable();
        for (int[] path : this.visiblePaths()) {
            LuaTable entry = new LuaTable(2, 0);
            entry.setTable(SECTION_INDEX_KEY, (double) path[0]);
            entry.setTable(ITEM_INDEX_KEY, (double) path[1]);
            indices.list.add(entry);
        }
        if (!indices.list.isEmpty()) {
            this.metaTable = (LuaTable) indices.list.get(0);
        }
        return indices;
    }
}
