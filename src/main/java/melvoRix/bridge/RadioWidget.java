package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

/**
 * The script side of a radio button group. Its view is a RadioGroupWidget (the adapter) with one
 * button for each {key, text} pair of the data table; when the checked button changes,
 * RadioCheckListener writes the data table and the selected item's value back into the widget's
 * table and raises the handler stored under ITEM_KEY, unless the change was made by the widget
 * itself (suppressed).
 */
public class RadioWidget extends SingleViewWidget {

    public static final String TABLE_KEY = "table";
    public static final String VALUE_KEY = "value";
    public static final String ITEM_KEY = "item";

    /** The data table as the script set it. */
    LuaTable tableData;
    RadioGroupWidget adapter;
    /** True while the widget checks a button itself, so no handler is raised. */
    boolean suppressed = false;

    public RadioWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, TABLE_KEY, VALUE_KEY, ITEM_KEY);
        Object data = basicConfig.getTable(TABLE_KEY);
        this.tableData = data instanceof LuaTable ? (LuaTable) data : null;
    }

    @Override
    protected View buildView() {
        this.adapter = new RadioGroupWidget(KonyMain.getActContext());
        this.adapter.setOnClick(skinOf(ATTR_WIDGET_SKIN));
        applyAttribute(TABLE_KEY, this.tableData);
        this.adapter.setOnCheckedChangeListener(new RadioCheckListener(this));
        return this.adapter;
    }

    @Override
    protected void applyAttribute(String key, Object value) {
        this.suppressed = true;
        if (key == TABLE_KEY) {
            this.tableData = value instanceof LuaTable ? (LuaTable) value : null;
            this.adapter.removeAllItems();
            if (this.tableData != null) {
                for (Object pair : this.tableData.list) {
                    ListItem item = new ListItem();
                    item.key = text(((LuaTable) pair).list.get(0));
                    item.text = text(((LuaTable) pair).list.get(1));
                    item.value = item.key;
                    this.adapter.addItem(item);
                }
            }
            this.adapter.selectByKey(text(super.getTable(VALUE_KEY)));
        } else if (key == VALUE_KEY) {
            this.adapter.selectByKey(text(value));
        }
        this.suppressed = false;
    }

    @Override
    public String getType() {
        return "RadioButtonGroup";
    }

    static LuaTable getTableData(RadioWidget widget) {
        return widget.tableData;
    }

    static RadioGroupWidget getAdapter(RadioWidget widget) {
        return widget.adapter;
    }

    static boolean isSuppressed(RadioWidget widget) {
        return widget.suppressed;
    }

    /**
     * These write to the base table directly, with no handling of the key by the widget.
     */
    static void putTable(RadioWidget widget, String key, LuaTable table) {
        widget.superSetTable(key, table);
    }

    static void putValue(RadioWidget widget, String key, Object value) {
        widget.superSetTable(key, value);
    }

    private void superSetTable(Object key, Object value) {
        store(key, value);
    }
}
