/*
 * Callback contract for widget creation, widget updates, and errors reported by widget type.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

public interface WidgetListener {
   void onWidgetCreated(LuaWidget widget, BindingContext context, LuaTable table);

   void onWidgetUpdated(LuaWidget widget, BindingContext context);

   void onWidgetError(WidgetType type, String message);
}
