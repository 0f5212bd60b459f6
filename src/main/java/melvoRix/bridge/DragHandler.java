package melvoRix.bridge;

import android.view.View;
import android.widget.LinearLayout;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Vector;

import melvoRix.widget.ItemListAdapter;
import melvoRix.widget.WheelPickerView;

/**
 * The script side of a picker view: one wheel (WheelPickerView) a component of MASTER_DATA, each a
 * list of {key, text} items. When a component's item is selected, WidgetEventDispatcher records it
 * through applySelection and raises the handler stored under tableKey with the component index and
 * the item's title, its key.
 */
public class DragHandler extends SingleViewWidget {

    public static final String MASTER_DATA = "masterData";

    public static final String tableKey = "table";
    static final String SELECTED_KEYS = "selectedKeys";

    /**
     * The selected item of each component, by component index; the titles are the keys that
     * WidgetSyncTask selects by.
     */
    final Vector<Object> selectedKeys = new Vector<>();

    private LinearLayout wheels;
    private final ArrayList<ArrayList<StringPair>> componentItems = new ArrayList<>();

    public DragHandler(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, MASTER_DATA, SELECTED_KEYS, tableKey);
    }

    @Override
    protected View buildView() {
        LinearLayout wheels = new LinearLayout(KonyMain.getActContext());
        final WidgetEventDispatcher dispatcher = new WidgetEventDispatcher(this);
        Object components = super.getTable(MASTER_DATA);
        for (int index = 0; components instanceof LuaTable && index < ((LuaTable) components).list.size(); index++) {
            final int component = index;
            ArrayList<StringPair> items = new ArrayList<>();
            for (Object pair : ((LuaTable) ((LuaTable) components).list.get(index)).list) {
                String key = text(((LuaTable) pair).list.get(0));
                items.add(new LabeledItem(key, text(((LuaTable) pair).list.get(1)), items.size(), key));
            }
            this.componentItems.add(items);
            WheelPickerView wheel = new WheelPickerView(KonyMain.getActContext(), WheelPickerView.MODE_WRAP, WheelPickerView.MODE_PLAIN);
            wheel.setAdapter(new ItemListAdapter(wheel, KonyMain.getActContext(), android.R.layout.simple_list_item_1, items));
            wheel.setOnItemSelectedListener((view, item) -> dispatcher.onIndexedResult(component, (LabeledItem) item));
            wheels.addView(wheel);
        }
        this.wheels = wheels;
        applyAttribute(SELECTED_KEYS, super.getTable(SELECTED_KEYS));
        return wheels;
    }

    /** Turns each wheel to the item whose key stands at the wheel's index of the selected keys. */
    @Override
    protected void applyAttribute(String key, Object value) {
        for (int index = 0; key == SELECTED_KEYS && value instanceof LuaTable && index < this.wheels.getChildCount()
                && index < ((LuaTable) value).list.size(); index++) {
            for (StringPair item : this.componentItems.get(index)) {
                if (((LabeledItem) item).title.equals(text(((LuaTable) value).list.get(index)))) {
                    ((WheelPickerView) this.wheels.getChildAt(index)).select(((LabeledItem) item).index);
                }
            }
        }
    }

    @Override
    public String getType() {
        return "PickerView";
    }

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
        store(key, value);
    }
}
