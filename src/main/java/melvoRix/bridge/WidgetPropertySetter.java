/*
 * Captures a widget, a property name and a value, and passes all three to LuaWidget.gv when run.
 * Wrapping the call in a Runnable lets it be deferred by posting.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

public class WidgetPropertySetter implements Runnable {
    final LuaWidget widget;
    final String propertyName;
    final Object value;

    public WidgetPropertySetter(LuaWidget widget, String propertyName, Object value) {
        this.widget = widget;
        this.propertyName = propertyName;
        this.value = value;
    }

    @Override
    public void run() {
        LuaWidget.gv(this.widget, this.propertyName, this.value);
    }
}
