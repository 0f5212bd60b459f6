package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

/**
 * The script side of a check box group. Its view is a CheckGroup with one item for each {key, text}
 * pair of MASTER_DATA, those whose keys stand under responseKey checked; when an item is checked or
 * unchecked, TableMessageHandler writes the selected keys and the selected key-value pairs back
 * into the widget's table and raises the handler stored under eventKey.
 */
public class DragController extends SingleViewWidget {

    public static final String eventKey = "event";
    public static final String responseKey = "response";
    public static final String contextKey = "context";

    public static final String MASTER_DATA = "masterData";

    CheckGroup container;

    public DragController(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, MASTER_DATA, responseKey, eventKey);
    }

    @Override
    protected View buildView() {
        this.container = new CheckGroup(KonyMain.getActContext());
        this.container.setOnClick(skinOf(ATTR_WIDGET_SKIN));
        applyAttribute(MASTER_DATA, super.getTable(MASTER_DATA));
        this.container.setListener(new TableMessageHandler(this));
        return this.container;
    }

    @Override
    protected void applyAttribute(String key, Object value) {
        if (key == MASTER_DATA) {
            this.container.clearItems();
            if (value instanceof LuaTable) {
                for (Object pair : ((LuaTable) value).list) {
                    LuaTable item = (LuaTable) pair;
                    this.container.addItem(new CheckItem(this.container, text(item.list.get(0)), text(item.list.get(1))));
                }
            }
            applyAttribute(responseKey, super.getTable(responseKey));
        } else if (key == responseKey) {
            this.container.uncheckAll();
            if (value instanceof LuaTable) {
                for (Object selected : ((LuaTable) value).list) {
                    this.container.checkByKey(text(selected));
                }
            }
        }
    }

    @Override
    public String getType() {
        return "CheckBoxGroup";
    }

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
        store(key, value);
    }
}
