package melvoRix.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The segmented widget drawn by a RecyclerView (SegRecyclerView): the list view type of the
 * segment. Its data are those of SegmentedUiBase, whose flat rows vector (each section's header
 * state, then its row states) is the display list of the view's adapter; a state's priority, the
 * index of its template, is its view type.
 */
public class RecyclerSegUI extends SegmentedUiBase {
    /** The table of scrolling callbacks and the keys of its entries. */
    public static final String scrollingEventsKey = "scrollingEvents";
    public static final String onPullKey = "onPull";
    public static final String onPushKey = "onPush";
    public static final String onReachingBeginningKey = "onReachingBeginning";
    public static final String onReachingEndKey = "onReachingEnd";
    public static final String onScrollStartKey = "onScrollStart";
    public static final String ON_SCROLLING_KEY = "onScrolling";
    public static final String ON_SCROLL_END = "onScrollEnd";
    public static final String onScrollTouchReleasedKey = "onScrollTouchReleased";
    /** Values of initialState: no edge event posted, the beginning (or a pull), the end (or a push). */
    public static final int CODE_UPDATE_BASE = 0;
    public static final int ERROR_CODE_SECTION_INDEX = 1;
    public static final int CODE_RESTORE_BASE = 2;
    /** Key of the row click callback. */
    public static final String KEY_ON_ROW_CLICK = WidgetKeys.KEY_ON_CLICK;
    private static final String SECTION_INDEX_KEY = "sectionIndex";
    private static final String ROW_INDEX_KEY = "rowIndex";

    /** Which edge event was posted last (CODE_UPDATE_BASE, ERROR_CODE_SECTION_INDEX, CODE_RESTORE_BASE). */
    public int initialState = CODE_UPDATE_BASE;
    private SegRecyclerView recyclerView;
    private RowAdapter rowAdapter;
    private RowController scrollController;
    /** The callback told of a finished drag of a row, with the start and end index paths. */
    protected Object pendingRefresh;

    public RecyclerSegUI(LuaTable props, long id) {
        super(props, id);
    }

    public RecyclerSegUI(LuaTable props, LuaTable layoutProps, LuaTable platformProps, long id) {
        super(props, layoutProps, platformProps, id);
    }

    private static boolean hasScrollingEvent(RecyclerSegUI widget, String key) {
        Object events = widget.getTable(scrollingEventsKey);
        if (!(events instanceof LuaTable)) {
            return false;
        }
        Object callback = ((LuaTable) events).getTable(key);
        return callback != null && callback != LuaNil.nil;
    }

    /** A push (onPush) callback is set. */
    static boolean isRetainScroll(RecyclerSegUI widget) {
        return hasScrollingEvent(widget, onPushKey);
    }

    static boolean hasReachingBeginningHandler(RecyclerSegUI widget) {
        return hasScrollingEvent(widget, onReachingBeginningKey);
    }

    /** A pull (onPull) callback is set. */
    static boolean hasHeaderRows(RecyclerSegUI widget) {
        return hasScrollingEvent(widget, onPullKey);
    }

    static boolean hasLoadedData(RecyclerSegUI widget) {
        return hasScrollingEvent(widget, onReachingEndKey);
    }

    static RecyclerView.Adapter getAdapter(RecyclerSegUI widget) {
        return widget.rowAdapter;
    }

    /** The index mapper of the list: the section and row of its adapter positions, and back. */
    static AppSettings getSegmentState(RecyclerSegUI widget) {
        return widget.indexMapper;
    }

    AppSettings getSegmentState() {
        return this.indexMapper;
    }

    /** The list view of the rows. */
    static SegRecyclerView getRecyclerHost(RecyclerSegUI widget) {
        return widget.recyclerView;
    }

    /** The sections of the data, each with its header table (options) and its row records. */
    static Vector<ListenerRegistry> getSectionRows(RecyclerSegUI widget) {
        return widget.sections;
    }

    /** The callback told of a finished drag of a row, with the start and end index paths. */
    static Object getPendingRefresh(RecyclerSegUI widget) {
        return widget.pendingRefresh;
    }

    /** Keys of the index path tables given to scripts. */
    static String getSectionIndexKey() {
        return SECTION_INDEX_KEY;
    }

    static String getRowIndexKey() {
        return ROW_INDEX_KEY;
    }

    /** The view holder of row row of section section while the row is laid out, else null. */
    static RowHolder getItemAt(RecyclerSegUI widget, int section, int row) {
        int position = widget.indexMapper.indexAt(section, row);
        if (position == -1 || widget.recyclerView == null) {
            return null;
        }
        return (RowHolder) widget.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** The widget of id widgetId among the widgets of a row's template clone. */
    static Object getWidgetForKey(RecyclerSegUI widget, GestureWidget clone, String widgetId) {
        return clone != null ? clone.getChildWidget(widgetId) : null;
    }

    /** A widget of a row template changed (a grid built in a row): the row views are built again. */
    static void clearPendingState(RecyclerSegUI widget) {
        if (widget.recyclerView == null) {
            return;
        }
        widget.recyclerView.getRecycledViewPool().clear();
        widget.notifyDataChanged();
    }

    /**
     * A drag moves the row at adapter position from to position to (a neighbour): the two rows
     * trade places in their sections and in the flat rows, as BaseRecyclerAdapter.moveItem swaps
     * them. A header at either position leaves the rows as they are.
     */
    void moveRow(int from, int to) {
        LoadState source = this.getRowByIndex(from);
        LoadState target = this.getRowByIndex(to);
        if (source == null || target == null || !(source.data instanceof ExtendedRowHolder)
                || !(target.data instanceof ExtendedRowHolder)) {
            return;
        }
        Vector<WidgetRecord> sourceRows = this.sections.get(source.offset).listeners;
        Vector<WidgetRecord> targetRows = this.sections.get(target.offset).listeners;
        sourceRows.set(source.length, (WidgetRecord) target.data);
        targetRows.set(target.length, (WidgetRecord) source.data);
        int sourceSlot = this.rows.indexOf(source);
        int targetSlot = this.rows.indexOf(target);
        this.rows.set(sourceSlot, target);
        this.rows.set(targetSlot, source);
        int index = source.index;
        int offset = source.offset;
        int length = source.length;
        source.index = target.index;
        source.offset = target.offset;
        source.length = target.length;
        target.index = index;
        target.offset = offset;
        target.length = length;
        if (this.rowAdapter != null) {
            this.rowAdapter.notifyItemMoved(from, to);
        }
    }

    /** The attribute of the widget under key, for the listener classes of this package. */
    static Object access$2200(RecyclerSegUI widget, String key) {
        return widget.getTable(key);
    }

    /** The controller that raises the list's edge and refresh events once a task has scrolled it. */
    RowController getRowController() {
        if (this.scrollController == null) {
            this.scrollController = new RowController(this);
        }
        return this.scrollController;
    }

    /** Hides the soft keyboard shown for the list's window. */
    static void hideInputMethod(RecyclerSegUI widget) {
        View view = widget.recyclerView;
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Posts the callback to the UI handler with the widget and the given arguments. */
    private void postCallback(Object callback, Object... args) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle data = new Bundle(args.length + 1);
        data.putSerializable("key0", this);
        for (int i = 0; i < args.length; ++i) {
            data.putSerializable("key" + (i + 1), (java.io.Serializable) args[i]);
        }
        message.setData(data);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(message);
    }

    /** The scrolling event the list view reports: the callback of that key in scrollingEvents. */
    private void onScrollingEvent(String key) {
        Object events = super.getTable(scrollingEventsKey);
        if (!(events instanceof LuaTable)) {
            return;
        }
        Object callback = ((LuaTable) events).getTable(key);
        if (callback != null && callback != LuaNil.nil) {
            this.postCallback(callback);
        }
    }

    /** A click on the row at the adapter position: the selection changes and the row click callback runs. */
    private void onRowClicked(int position) {
        if (position < 0 || position >= this.rows.size()) {
            return;
        }
        LoadState state = this.rows.get(position);
        if (!(state.data instanceof ExtendedRowHolder)) {
            return;
        }
        int section = state.offset;
        int row = state.length;
        this.sectionIndex = section;
        this.rowIndex = row;
        boolean selected = this.toggleRowSelection(section, row);
        if (this.selectionMode == 1 || this.selectionMode == 2) {
            this.notifyDataChanged();
        }
        Object callback = super.getTable(WidgetKeys.KEY_ON_CLICK);
        if (callback != null && callback != LuaNil.nil) {
            this.postCallback(callback, CommonUtil.wz(section), CommonUtil.wz(row), selected);
        }
    }

    // The script calls, answered as the pager answers them.

    @Override
    public void Fzj(final Object[] args) {
    }

    @Override
    public void Urj(final Object context) {
        if (this.widgetMap != null) {
            this.qNz();
        }

        this.clearAllRows(true);
    }

    @Override
    public int Prj(final Object[] args) {
        return 0;
    }

    @Override
    public void Nfz(final Object[] args) {
    }

    @Override
    public void Izj(final LuaTable rows, final Object context) {
        this.rtz(rows);
    }

    @Override
    public void eNz(final Vector<GestureWidget> widgets) {
    }

    @Override
    public void yNz(final Vector<GestureWidget> widgets) {
    }

    @Override
    public void FNz(final LuaTable rows, final Object context) {
        this.fQz(rows);
    }

    @Override
    public void gNz(final LuaTable rows, final int row, final int section, final Object context) {
        this.wtz(rows, row, section, true);
    }

    @Override
    public void INz(final LuaTable rows, final int row, final Object context) {
        this.Ltz(rows, row, true);
    }

    @Override
    public void sNz(final Object[] args) {
    }

    @Override
    public void Qjj(final LuaTable rows, final int row, final Object context) {
        this.ltz(rows, row);
    }

    @Override
    public void ezj(final LuaTable rows, final int row, final int section, final Object context) {
        this.vtz(rows, row, section);
    }

    @Override
    public void Nrj(final int row, final Object context) {
        this.pQz(row, true);
    }

    @Override
    public void Zrj(int row, int section, Object context) {
        this.qQz(row, section, true);
    }

    @Override
    public LuaTable nqz() {
        return null;
    }

    @Override
    public LuaTable yqz() {
        return null;
    }

    /** The row table of the row view under (x, y), or null. */
    @Override
    public LuaTable rpz(int x, int y) {
        if (this.recyclerView == null) {
            return null;
        }
        View child = null;
        android.graphics.Rect bounds = new android.graphics.Rect();
        for (int i = this.recyclerView.getChildCount() - 1; i >= 0 && child == null; --i) {
            this.recyclerView.getChildAt(i).getHitRect(bounds);
            if (bounds.contains(x, y)) {
                child = this.recyclerView.getChildAt(i);
            }
        }
        if (child == null) {
            return null;
        }
        int position = this.recyclerView.getChildAdapterPosition(child);
        if (position < 0 || position >= this.rows.size()) {
            return null;
        }
        Object data = this.rows.get(position).data;
        return data instanceof ExtendedRowHolder ? ((WidgetRecord) data).props : null;
    }

    @Override
    public ArrayList<LuaWidget> eQz() {
        return null;
    }

    @Override
    public void setWidth(int width) {
    }

    @Override
    public void setHeight(int height) {
    }

    // The view.

    @Override
    protected void refreshView() {
        if (this.recyclerView == null) {
            return;
        }
        if (this.rowAdapter == null) {
            this.rowAdapter = new RowAdapter(this);
            this.recyclerView.setAdapter(this.rowAdapter);
        } else {
            this.rowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void notifyDataChanged() {
        if (this.rowAdapter != null) {
            this.rowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void scrollToPosition(final int position) {
        if (((LuaWidget) this).Fz == KONY_WIDGET_BACKUP || this.recyclerView == null) {
            return;
        }
        if (position >= 0 && position < this.rows.size()) {
            this.recyclerView.scrollToPosition(position);
        }
    }

    /** The first row shown, the one the list keeps in view when its rows change. */
    @Override
    protected int getFocusIndex() {
        if (((LuaWidget) this).Fz == KONY_WIDGET_RESTORE && this.recyclerView != null
                && this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Builds the list view, then, as ContextHost.ZQz does for the widgets that hand over a
     * LayoutController, the data, the events and the id.
     */
    @Override
    protected void ZQz() {
        SegRecyclerView view = new SegRecyclerView(KonyMain.getActContext());
        view.setLayoutManager(new LinearLayoutManager(KonyMain.getActContext()));
        view.setBackgroundSkin(this.getSkin());
        view.setEventListener(this::onScrollingEvent);
        this.recyclerView = view;
        this.Qz = view;
        Object data = super.getTable(KEY_DATA);
        if ((this.sections == null || this.sections.isEmpty()) && data instanceof LuaTable) {
            this.setTableFromData((LuaTable) data);
        }
        this.Fz = KONY_WIDGET_RESTORE;
        this.refreshSections();
        this.setWidgetEvents();
        this.DAz();
        if (KonyMain.ud) {
            this.setWidgetID(this.Qz);
        }
    }

    @Override
    public View getViewForAutomation() {
        return this.recyclerView;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        this.rowAdapter = null;
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }
    }

    /** The view of one header or row: the clone of its template, or the title of a header. */
    static class RowHolder extends RecyclerView.ViewHolder {
        final GestureWidget clone;
        final TextView title;

        RowHolder(View itemView, GestureWidget clone, TextView title) {
            super(itemView);
            this.clone = clone;
            this.title = title;
        }
    }

    /** The adapter of the list: one item a state of the widget's flat rows vector. */
    static class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        final RecyclerSegUI host;

        RowAdapter(RecyclerSegUI host) {
            this.host = host;
        }

        @Override
        public int getItemCount() {
            return this.host.rows != null ? this.host.rows.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return this.host.rows.get(position).priority;
        }

        /** A view of the template that the view type stands for (uniqueKeys keeps them by index). */
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            FrameLayout itemView = new FrameLayout(context);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Object key = viewType >= 0 && viewType < this.host.uniqueKeys.size() ? this.host.uniqueKeys.get(viewType) : null;
            GestureWidget clone = null;
            TextView title = null;
            if (key instanceof GestureWidget) {
                clone = (GestureWidget) ((GestureWidget) key).createChildView(this.host, this.host.indexMapper.lazyLoad);
                View view = clone.getWidget();
                if (view != null) {
                    itemView.addView(view);
                }
            } else if (key instanceof String) {
                title = new TextView(context);
                itemView.addView(title);
            }
            return new RowHolder(itemView, clone, title);
        }

        @Override
        public void onBindViewHolder(final RowHolder holder, int position) {
            LoadState state = this.host.rows.get(position);
            if (state.data instanceof SectionData) {
                SectionData section = (SectionData) state.data;
                if (holder.clone != null && section.options != null) {
                    this.host.bindWidget(holder.clone, section.options.map, section.handler);
                } else if (holder.title != null) {
                    holder.title.setText(section.name);
                }
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
            } else if (state.data instanceof ExtendedRowHolder) {
                WidgetRecord record = (WidgetRecord) state.data;
                if (holder.clone != null && record.props != null) {
                    this.host.bindWidget(holder.clone, record.props.map, record.widget);
                }
                holder.itemView.setSelected(state.failed);
                holder.itemView.setOnClickListener(v -> this.host.onRowClicked(holder.getAdapterPosition()));
            }
        }
    }
}
