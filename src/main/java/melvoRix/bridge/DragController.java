package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

/**
 * The script side of a check box group. Its view is a CheckGroup; when an item is checked or
 * unchecked, TableMessageHandler writes the selected keys and the selected key-value pairs back
 * into the widget's table and raises the handler stored under eventKey. Only what those classes
 * use is written so far.
 */
public abstract class DragController extends LuaWidget {

    public static final String eventKey = "event";
    public static final String responseKey = "response";
    public static final String contextKey = "context";

    CheckGroup container;

    public CheckGroup getContainer() {
        return this.container;
    }

    static CheckGroup getCurrentItem(DragController controller) {
        return controller.container;
    }

    /** The keys of the checked items, in the view's order. */
    static LuaTable buildResponse(DragController controller) {
        Object[] checked = controller.container.getCheckedItems();
        LuaTable keys = new LuaTable(checked.length, 0);
        for (Object item : checked) {
            keys.add(((CheckItem) item).id);
        }
        return keys;
    }

    /** One pair table {key, text} for each given checked item. */
    static LuaTable toLuaTable(DragController controller, Object[] checked) {
        LuaTable pairs = new LuaTable(checked.length, 0);
        for (Object item : checked) {
            LuaTable pair = new LuaTable(2, 0);
            pair.add(((CheckItem) item).id);
            pair.add(((CheckItem) item).text);
            pairs.add(pair);
        }
        return pairs;
    }

    /**
     * These write to the base table directly, with no handling of the key by the widget.
     */
    static void access$1900(DragController controller, String key, LuaTable table) {
        controller.superSetTable(key, table);
    }

    static void access$2000(DragController controller, String key, LuaTable table) {
        controller.superSetTable(key, table);
    }

    private void superSetTable(Object key, Object value) {
        super.setTable(key, value);
    }
}
