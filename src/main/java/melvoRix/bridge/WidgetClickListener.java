/*
 * On click, hands the view and the widget's Uz value to Zz.createTable when Zz is set. The holder
 * must be a LuaWidget, or the cast throws.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;

class WidgetClickListener implements View.OnClickListener {
    final LuaWidgetHolder widget;

    WidgetClickListener(LuaWidgetHolder widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        if (((LuaWidget) widget).Zz != null) {
            ((LuaWidget) widget).Zz.createTable(view, ((LuaWidget) this.widget).Uz, true);
        }

    }
}
