package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

/**
 * Ties a widget of a segment row template to its row: the key under which the row's data holds
 * the widget's properties, the row's item view (its tag is the row's view holder) and the
 * template's root widget. When the widget changes, the segment's WidgetListener reads the row
 * through this context and stores the widget's new properties back under the key.
 */
public class BindingContext {
    /** The widget's key in the row data table. */
    public String key;
    /** The row's item view; its tag is the view holder that gives the row's position. */
    public View view;
    /** The root widget of the row template (a container). */
    public Object listener;
    /** The same root widget, as the segment kinds that read it by this name see it. */
    public Object gestureWidget;
    /** The properties the row data holds for the widget, as last applied. */
    public LuaTable value;
    /** The same properties, as the segment kinds that read them by this name see them. */
    public LuaTable defaultValue;

    public BindingContext(String key, View view, Object templateWidget) {
        this.key = key;
        this.view = view;
        this.listener = templateWidget;
        this.gestureWidget = templateWidget;
    }

    /**
     * Takes the properties table that the row will hold for the widget from now on.
     */
    public void apply(LuaWidget widget, Object data) {
        LuaTable table = data instanceof LuaTable ? (LuaTable) data : null;
        this.value = table;
        this.defaultValue = table;
    }

    public void applyData(LuaWidget widget, Object data) {
        this.apply(widget, data);
    }
}
