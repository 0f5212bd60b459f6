/*
 * Carousel-style segmented widget that shows one row per page in a CarouselContext, with the pages
 * supplied by a WidgetPagerAdapter. ZQz creates the pager and reads the initial properties.
 * refreshView creates or reuses the adapter and marks data loaded. onPropertyChanged applies later
 * changes to the pager. Many of the overridden row operations forward to inherited helpers, and
 * others are empty. The pager is created only in ZQz and nulled in cleanup, so the methods that
 * dereference it rely on ZQz having run first.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

public class PagerWidget extends SegmentedUiBase {
    /**
     * Set in ZQz and cleared in cleanup.
     */
    private CarouselContext pager;
    /**
     * Created lazily on the first refreshView and dropped in cleanup.
     */
    private WidgetPagerAdapter adapter2;
    /**
     * Holds the current click handler value. It is non-null only while an item-click listener is
     * installed.
     */
    private Object rowData;
    private boolean dataLoaded;
    private boolean wrapAround = false;

    /**
     * Package-private static accessors give other classes in this package access to private state.
     */
    static CarouselContext getPager(PagerWidget widget) {
        return widget.pager;
    }

    static boolean isWrapAround(PagerWidget widget) {
        return widget.wrapAround;
    }

    static boolean isDataLoaded(PagerWidget widget) {
        return widget.dataLoaded;
    }

    static void setDataLoaded(PagerWidget widget, boolean loaded) {
        widget.dataLoaded = loaded;
    }

    static Object getRowData(PagerWidget widget) {
        return widget.rowData;
    }

    public PagerWidget(LuaTable props, long id) {
        super(props, id);
    }

    public PagerWidget(LuaTable props, LuaTable layoutProps, LuaTable platformProps, long id) {
        super(props, layoutProps, platformProps, id);
    }

    @Override
    public void Fzj(final Object[] args) {
    }

    @Override
    public void Urj(final Object context) {
        if (this.widgetMap != null) {
            this.qNz();
        }

        // Runs whether or not the widget map existed.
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

    /**
     * Returns the row table of the page under the point only if that page is the one currently
     * shown. A miss (-1) or a different page gives null.
     */
    @Override
    public LuaTable rpz(int x, int y) {
        if (this.pager != null) {
            int page = this.pager.computeIndex(x, y);
            if (page == -1) {
                return null;
            }

            if (this.pager.pager.getCurrentItem() != page) {
                return null;
            }

            ViewGroup pageView = (ViewGroup) this.getAdapter().getContainer().getChildAt(page);
            if (pageView != null) {
                // The row is read from the tag of the page's first child. A page with no tag
                // yields null.
                PageTag tag = (PageTag) pageView.getChildAt(0).getTag();
                if (tag != null) {
                    return tag.row;
                }
            }
        }

        return null;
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

    @Override
    public void clearAllRows(boolean notify) {
        // In the restore state, the pager's own cleanup runs before the inherited rows are
        // cleared.
        if (((LuaWidget) this).Fz == KONY_WIDGET_RESTORE) {
            this.pager.cleanup();
        }

        super.clearAllRows(notify);
    }

    @Override
    protected void recycleAdapter() {
        if (this.adapter2 != null) {
            this.adapter2.cleanupWidgets();
        }

    }

    @Override
    protected void refreshView() {
        // On the first refresh the adapter is created and attached. Later refreshes reuse it and
        // only discard its built widgets.
        if (this.adapter2 == null) {
            this.adapter2 = new WidgetPagerAdapter(this);
            this.pager.setPagerAdapter(this.adapter2);
        } else {
            this.adapter2.cleanupWidgets();
        }

        // Indicator count follows the adapter's page count, which is read after the adapter has
        // been reset.
        this.pager.setMaxIndicators(this.adapter2.getCount());
        this.dataLoaded = true;
        this.notifyDataChanged();
    }

    @Override
    protected void notifyDataChanged() {
        if (this.adapter2 != null) {
            this.adapter2.notifyDataSetChanged();
        }

    }

    @Override
    protected void ZQz() {
        // The pager must exist before the selection, click and scroll properties below are applied
        // to it.
        this.Itz(this.pager = new CarouselContext(KonyMain.getActContext(), this.Gz));
        this.pager.setSelectionHandler(this.indexMapper);
        final Object selection = super.getTable(WidgetKeys.KEY_SELECTION_ENABLED);
        if (selection != LuaNil.nil) {
            boolean selectionEnabled = (Boolean) selection;
            this.pager.onSelectionChanged(selectionEnabled);
            // Bind and recycle handlers are installed only when selection is enabled at creation.
            // A nil or false flag skips both.
            if (selectionEnabled) {
                Object handler = super.getTable(WidgetKeys.KEY_ITEM_BIND);
                if (handler != LuaNil.nil) {
                    this.pager.onItemBound(handler);
                }

                handler = super.getTable(WidgetKeys.KEY_ITEM_RECYCLE);
                if (handler != LuaNil.nil) {
                    this.pager.onItemRecycled(handler);
                }
            }
        }

        final Object cloneController = super.getTable("enableCloneControllerForRowTemplates");
        if (cloneController != LuaNil.nil) {
            // Cloning of row controllers defaults to false when the property is absent.
            this.indexMapper.cloneRowControllers = (Boolean) CommonUtil.Mz(cloneController, 0, false);
        } else {
            this.indexMapper.cloneRowControllers = false;
        }

        final Object onClick = super.getTable(WidgetKeys.KEY_ON_CLICK);
        if (onClick != LuaNil.nil) {
            // Storing the handler and installing the notifier together keeps rowData and the click
            // listener consistent.
            this.rowData = onClick;
            this.pager.onItemClick(new WidgetSelectionNotifier(this));
        }

        final Object scrollTarget = super.getTable(WidgetKeys.KEY_SCROLL_TO_ROW);
        if (scrollTarget != LuaNil.nil && scrollTarget instanceof LuaTable) {
            this.scrollToRow((LuaTable) scrollTarget);
        }

        final Object wrap = super.getTable(WidgetKeys.KEY_WRAP_AROUND);
        if (wrap != LuaNil.nil) {
            this.wrapAround = (Boolean) wrap;
        }

        super.ZQz();
    }

    @Override
    protected int getFocusIndex() {
        // Outside the restore state no page counts as focused, so -1 is returned.
        if (((LuaWidget) this).Fz == KONY_WIDGET_RESTORE) {
            return this.pager.getCurrentIndex();
        }
        return -1;
    }

    private LuaTable buildPositionTable() {
        // In the backup state no table is built; getTable then falls back to the inherited lookup.
        if (((LuaWidget) this).Fz == KONY_WIDGET_BACKUP) {
            return null;
        } else {
            int page = this.pager.getCurrentIndex();
            int offset = 0;
            if (page > 0) {
                // The horizontal offset is page width times page index; for example, a width of
                // 1080 on page 3 gives 3240, and page 0 gives 0.
                offset = this.pager.getMeasuredWidth() * page;
            }
            LuaTable position = new LuaTable(2, 0);
            position.setTable("", CommonUtil.bz(offset));
            position.setTable("", CommonUtil.bz(0));
            position.setTable("rowPosition", page);
            return position;
        }
    }

    private void scrollToRow(final LuaTable target) {
        if (((LuaWidget) this).Fz == KONY_WIDGET_BACKUP) {
            return;
        }

        final long size = SizeUnits.parseSize(target.getTable(""));
        final int pageWidth = this.pager.getMeasuredWidth();
        // The requested size is resolved to pixels against the page width, and integer division
        // picks the page; for example, offset 2160 with width 1080 selects page 2.
        final int offset = (int) SizeUnits.resolveSize(size, 268435456L, pageWidth);
        final int row = offset / pageWidth;
        // Negative pages are ignored. Pages at or past the count are ignored only when an adapter
        // exists, so without one any non-negative page is passed on.
        if (row < 0 || (this.adapter2 != null && row >= this.adapter2.getCount())) {
            return;
        }
        this.pager.selectPage(row);
    }

    @Override
    protected void scrollToPosition(final int position) {
        if (((LuaWidget) this).Fz == KONY_WIDGET_BACKUP) {
            return;
        }
        this.pager.setCurrentPage(position);
    }

    @Override
    protected void onPropertyChanged(Object key, final Object value) {
        // In the backup state changes are dropped before super is reached, so the inherited
        // handling is skipped too.
        if (((LuaWidget) this).Fz == KONY_WIDGET_BACKUP) {
            return;
        }
        if (Objects.equals(key, WidgetKeys.KEY_REFRESH_1) || Objects.equals(key, WidgetKeys.KEY_REFRESH_2) || Objects.equals(key, WidgetKeys.KEY_REFRESH_3) || Objects.equals(key, WidgetKeys.KEY_REFRESH_4)) {
            if (this.adapter2 != null) {
                this.adapter2.cleanupWidgets();
            }
        } else if (Objects.equals(key, WidgetKeys.KEY_SELECTION_ENABLED) && value != LuaNil.nil) {
            // Selection changes are applied only for non-nil values, and the value is unboxed as a
            // boolean.
            this.pager.onSelectionChanged((boolean) value);
        } else if (Objects.equals(key, WidgetKeys.KEY_ITEM_BIND)) {
            this.pager.onItemBound((value != LuaNil.nil) ? value : null);
        } else if (Objects.equals(key, WidgetKeys.KEY_ITEM_RECYCLE)) {
            this.pager.onItemRecycled((value != LuaNil.nil) ? value : null);
        } else if (Objects.equals(key, WidgetKeys.KEY_ON_CLICK)) {
            if (value != LuaNil.nil) {
                this.rowData = value;
                this.pager.onItemClick(new WidgetSelectionNotifier(this));
            } else {
                this.rowData = null;
                this.pager.onItemClick(null);
            }
        } else if (Objects.equals(key, WidgetKeys.KEY_DATA_1) || Objects.equals(key, WidgetKeys.KEY_DATA_2) || Objects.equals(key, WidgetKeys.KEY_DATA_3) || Objects.equals(key, WidgetKeys.KEY_DATA_4)) {
            // Only selection modes 1 and 2 mark the data loaded. Every mode still triggers a
            // data-change notification.
            if (this.selectionMode == 1) {
                this.dataLoaded = true;
            } else if (this.selectionMode == 2) {
                this.dataLoaded = true;
            }
            this.notifyDataChanged();
        } else if (Objects.equals(key, WidgetKeys.KEY_SCROLL_TO_ROW)) {
            if (value != null && value != LuaNil.nil && value instanceof LuaTable) {
                this.scrollToRow((LuaTable) value);
            }
        } else if (Objects.equals(key, WidgetKeys.KEY_WRAP_AROUND)) {
            if (value != LuaNil.nil) {
                this.wrapAround = (Boolean) value;
            }
        }

        super.onPropertyChanged(key, value);
    }

    @Override
    public Object getTable(Object key) {
        // The key must be a String. It is interned before being compared with the position key.
        String name = ((String) key).intern();
        Object position;
        if (Objects.equals(name, WidgetKeys.KEY_POSITIONS)) {
            position = this.buildPositionTable();
        } else {
            position = null;
        }

        // Only the position key is computed here. Every other key, or a null table from the backup
        // state, goes to the inherited lookup.
        if (position != null && position != LuaNil.nil) {
            return position;
        } else {
            return super.getTable(name);
        }
    }

    public WidgetPagerAdapter getAdapter() {
        return this.adapter2;
    }

    @Override
    public View getViewForAutomation() {
        return this.pager;
    }

    @Override
    public void cleanup() {
        // The inherited cleanup runs first. The pager is cleaned only if present, so a repeated
        // call only clears fields that are already null.
        super.cleanup();
        this.adapter2 = null;
        if (this.pager != null) {
            this.pager.cleanup();
            this.pager = null;
        }
    }

    @Override
    protected void onRowUpdated(WidgetRecord record, LuaTable data) {
        // Any row update marks data loaded before the inherited update runs.
        this.dataLoaded = true;
        super.onRowUpdated(record, data);
    }
}
