/*
 * Reacts to a boolean state change on a grid widget by posting a what-7 message that carries the
 * widget, the value and the flag to the KonyMain handler. Before that, a flex-parent widget with a
 * callback and no change holder is reported as created with a single-space label.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class WidgetChangeNotifier implements BooleanStateListener {
   final GridWidget widget;

   WidgetChangeNotifier(GridWidget widget) {
      this.widget = widget;
   }

   @Override
   public void onStateChanged(String value, boolean flag) {
      // The holder is null here, so null is what the callback receives as its second argument.
      if (this.widget.isParentTypeFlex() && ((LuaWidget)this.widget).xz != null && this.widget.mSegUIWidgetDataChangeHolder == null) {
         LuaTable table = new LuaTable();
         table.setTable(LuaWidget.ATTR_WIDGET_LABEL, " ");
         ((LuaWidget)this.widget)
            .xz
            .onWidgetCreated(this.widget, this.widget.mSegUIWidgetDataChangeHolder, table);
      }

      // Without a handler target nothing is posted.
      if (GridWidget.getHandlerTarget(this.widget) == null) {
         return;
      }

      Message message = Message.obtain();
      message.what = 7;
      message.obj = GridWidget.getHandlerTarget(this.widget);
      // The capacity of 1 is only an initial size; the Bundle grows to hold the three keys.
      Bundle bundle = new Bundle(1);
      bundle.putSerializable("key0", this.widget);
      bundle.putString("key1", value);
      bundle.putBoolean("key2", flag);
      message.setData(bundle);
      KonyMain.getActContext();
      KonyMain.uz().sendMessage(message);
   }
}
