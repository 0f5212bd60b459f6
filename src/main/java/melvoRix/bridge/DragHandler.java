package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

/**
 * The script side of a picker view: one list of items a component. When a component's item is
 * selected, WidgetEventDispatcher records it through applySelection and raises the handler stored
 * under tableKey with the component index and the item's title. Only what those classes use is
 * written so far.
 */
public abstract class DragHandler extends LuaWidget {

    public static final String tableKey = "table";
    static final String SELECTED_KEYS = "selectedKeys";

    /**
     * The selected item of each component, by component index; the titles are the keys that
     * WidgetSyncTask selects by.
     */
    final Vector<Object> selectedKeys = new Vector<>();

    /** Records the item as the selection of the component and writes the keys to the table. */
    static void applySelection(DragHandler handler, int index, LabeledItem item) {
        while (handler.selectedKeys.size() <= index) {
            handler.selectedKeys.add(LuaNil.nil);
        }
        handler.selectedKeys.set(index, item.title == null ? LuaNil.nil : item.title);
        LuaTable keys = new LuaTable(handler.selectedKeys.size(), 0);
        keys.addAll(handler.selectedKeys);
        handler.superSetTable(SELECTED_KEYS, keys);
    }

    /** Writes to the base table directly, with no handling of the key by the widget. */
    private void superSetTable(Object key, Object value) {
        super.setTable(key, value);
    }
}
