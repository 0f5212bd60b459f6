/*
 * On an indexed result, applies the selection to the widget. If the widget's table under
 * DragHandler.tableKey is not nil, it optionally gives haptic feedback and posts a message to
 * KonyMain's handler that carries the table, the widget, the index and the item title.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;

import java.io.Serializable;

class WidgetEventDispatcher implements IndexedResultListener {
   final DragHandler widget;

   WidgetEventDispatcher(DragHandler widget) {
      this.widget = widget;
   }

   @Override
   public void onIndexedResult(int index, LabeledItem item) {
      DragHandler.applySelection(this.widget, index, item);
      Serializable title = item.title;
      Object table = this.widget.getTable(DragHandler.tableKey);
      // With a nil table the selection is still applied, but nothing is posted.
      if (table != LuaNil.nil) {
         if (this.widget.enableHapticFeedback && ((LuaWidget)this.widget).Qz != null) {
            ((LuaWidget)this.widget).Qz.performHapticFeedback(0);
         }

         Message message = Message.obtain();
         message.what = 1;
         message.obj = table;
         Bundle bundle = new Bundle(1);
         bundle.putSerializable("key0", this.widget);
         // The index is boxed as a Double and a null title becomes LuaNil.nil, so the receiver
         // always finds all three bundle keys.
         bundle.putSerializable("key1", new Double((double)index));
         bundle.putSerializable("key2", title == null ? LuaNil.nil : title);
         message.setData(bundle);
         KonyMain.getActContext();
         KonyMain.uz().sendMessage(message);
      }
   }
}
