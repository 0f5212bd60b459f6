package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

/**
 * The segmented widget of the cover flow view type: its rows, those of SegmentedUiBase, stand as
 * the items of a CoverFlowView, through a ListAdapterImpl.
 */
public class GroupWidget extends SegmentedUiBase {
    private CoverFlowView coverFlow;
    /** The row click callback, told of the item selected. */
    private Object selectionCallback;

    static CoverFlowView getCoverFlow(GroupWidget widget) {
        return widget.coverFlow;
    }

    /** Width of an item of the cover flow. */
    static int getItemWidth(GroupWidget widget) {
        return widget.coverFlow != null ? widget.coverFlow.itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    static Object getSelectionCallback(GroupWidget widget) {
        return widget.selectionCallback;
    }

    /** The view whose item selection ItemSelectionListener reports. */
    static CoverFlowView getSelectionView(GroupWidget widget) {
        return widget.coverFlow;
    }

    public GroupWidget(LuaTable props, long id) {
        super(props, id);
    }

    public GroupWidget(LuaTable props, LuaTable layoutProps, LuaTable platformProps, long id) {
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

    @Override
    public LuaTable rpz(int x, int y) {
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
    protected void refreshView() {
        if (this.coverFlow == null) {
            return;
        }
        if (this.adapter == null) {
            this.setAdapter(new ListAdapterImpl(this));
            this.coverFlow.setPageAdapter(this.adapter);
        }

        this.notifyDataChanged();
    }

    @Override
    protected void scrollToPosition(final int position) {
        if (((LuaWidget) this).Fz == KONY_WIDGET_BACKUP || this.coverFlow == null || position < 0) {
            return;
        }
        this.coverFlow.selectPage(position);
    }

    /** The cover flow keeps no item in view of its own. */
    @Override
    protected int getFocusIndex() {
        return -1;
    }

    @Override
    protected void ZQz() {
        this.Itz(this.coverFlow = new CoverFlowView(KonyMain.getActContext(), this.Gz));
        this.coverFlow.setItemIndexer(this.indexMapper);
        this.coverFlow.setSelectionListener(new ItemSelectionListener(this));
        final Object onClick = super.getTable(WidgetKeys.KEY_ON_CLICK);
        this.selectionCallback = onClick != LuaNil.nil ? onClick : null;
        super.ZQz();
    }

    @Override
    protected void onPropertyChanged(Object key, final Object value) {
        if (Objects.equals(key, WidgetKeys.KEY_ON_CLICK)) {
            this.selectionCallback = value != LuaNil.nil ? value : null;
        }

        super.onPropertyChanged(key, value);
    }

    @Override
    public View getViewForAutomation() {
        return this.coverFlow;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        if (this.coverFlow != null) {
            this.coverFlow.setSelectionListener(null);
            this.coverFlow.cleanup();
            this.coverFlow = null;
        }
    }
}
