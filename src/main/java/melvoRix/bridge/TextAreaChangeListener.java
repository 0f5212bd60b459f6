package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

/**
 * Keeps the text of a TextArea2 in its table as the user types, passes the change on to the
 * segment data source when the widget sits in a segment, and raises onTextChange. Sensitive text
 * is kept as chars in RawBytes, never as a String.
 */
class TextAreaChangeListener implements TextWatcher {
   final TextArea2 widget;

   TextAreaChangeListener(TextArea2 widget) {
      this.widget = widget;
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      Editable editable = null;
      boolean sensitive = TextArea2.isSensitiveText(this.widget);
      LuaTable table = null;
      if (!sensitive) {
         TextArea2.setBaseTable(this.widget, TextArea2.TEXT, sequence.toString());
      } else {
         editable = ((EditText) TextArea2.getNativeWidget(this.widget).getInputView()).getText();
         if (TextArea2.getTextBytes(this.widget) != null) {
            HolderWidget.writeEditable(TextArea2.getTextBytes(this.widget), editable);
         } else {
            char[] chars = HolderWidget.readChars(editable);
            TextArea2.setTextBytes(this.widget, new RawBytes(chars, 1007, 0L));
         }
         TextArea2.setBaseTableValue(this.widget, TextArea2.TEXT, TextArea2.getTextBytes(this.widget));
      }

      if (((LuaWidget) this.widget).Zz != null) {
         table = ((LuaWidget) this.widget).Zz.createTable(TextArea2.getNativeWidget(this.widget), ((LuaWidget) this.widget).Uz, true);
      }

      WidgetListener listener = TextArea2.getSegUIDataSource(this.widget);
      BindingContext context = TextArea2.getSegUIWidgetListener(this.widget);
      if (listener != null && context != null) {
         LuaTable changes = new LuaTable();
         if (sensitive) {
            if (TextArea2.getPendingBytes(this.widget) != null) {
               HolderWidget.writeEditable(TextArea2.getPendingBytes(this.widget), editable);
            } else {
               char[] chars = HolderWidget.readChars(editable);
               Object[] args = new Object[]{chars};
               TextArea2.setPendingBytes(this.widget, (RawBytes) KonyJSVM.createJSObject("kony.types.RawBytes", args));
            }
            changes.setTable(TextArea2.TEXT, TextArea2.getPendingBytes(this.widget));
         } else {
            changes.setTable(TextArea2.TEXT, sequence.toString());
         }
         listener.onWidgetCreated(this.widget, context, changes);
      }

      Object onTextChange = TextArea2.getOnTextChange(this.widget);
      if (onTextChange != null) {
         Message message = Message.obtain();
         message.what = 1;
         message.obj = onTextChange;
         Bundle bundle = new Bundle(5);
         bundle.putSerializable("key0", this.widget);
         bundle.putSerializable("key1", sequence.toString());
         if (table != null) {
            bundle.putSerializable("key2", table);
         }
         bundle.putSerializable("hideProgress", true);
         bundle.putSerializable("keepVKBOpen", true);
         message.setData(bundle);
         KonyMain.uz().sendMessage(message);
      }
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }
}
