package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

/**
 * The script side of a radio button group. Its view is a RadioGroupWidget (the adapter); when the
 * checked button changes, RadioCheckListener writes the data table and the selected item's value
 * back into the widget's table and raises the handler stored under ITEM_KEY, unless the change
 * was made by the widget itself (suppressed).
 */
public abstract class RadioWidget extends LuaWidget {

    public static final String TABLE_KEY = "table";
    public static final String VALUE_KEY = "value";
    public static final String ITEM_KEY = "item";

    /** The data table as the script set it. */
    LuaTable tableData;
    RadioGroupWidget adapter;
    /** True while the widget checks a button itself, so no handler is raised. */
    boolean suppressed = false;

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
        super.setTable(key, value);
    }
}
