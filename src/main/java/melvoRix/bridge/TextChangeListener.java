/*
 * TextWatcher that mirrors each text change from the widget's input view into the widget's
 * script-visible properties and then notifies listeners. Non-sensitive widgets store the text as a
 * String. Sensitive ones keep it in a RawBytes buffer that is rewritten in place when present, or
 * created from the editable's chars otherwise. A second pending buffer plays the same role for the
 * data-change listener. Selection start and end are copied on every change, and a handler message
 * may then be posted to KonyMain.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

class TextChangeListener implements TextWatcher {
   final HolderWidget widget;

   TextChangeListener(HolderWidget widget) {
      this.widget = widget;
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      Editable editable = null;
      // Sensitivity decides whether the text is ever logged or stored as a plain String.
      boolean sensitive = HolderWidget.isSensitive(this.widget);
      LuaTable table = null;
      if (!sensitive) {
         KonyApplication.rz().logToNative(0, HolderWidget.getLogTag(), "onTextChanged new string" + sequence.toString());
         HolderWidget.access$2200(this.widget, HolderWidget.PROPERTY_TEXT, sequence.toString());
      } else {
         // editable stays null on the non-sensitive path. Its later use is guarded by isSensitive
         // again.
         editable = ((EditText)HolderWidget.getInputWrapper(this.widget).getInputView()).getText();
         if (HolderWidget.getBytes(this.widget) != null) {
            // Reusing the existing buffer overwrites it in place instead of allocating a new one
            // per keystroke.
            HolderWidget.writeEditable(HolderWidget.getBytes(this.widget), editable);
         } else {
            char[] chars = HolderWidget.readChars(editable);
            HolderWidget.setBytes(this.widget, new RawBytes(chars, 1007, 0L));
         }

         HolderWidget.access$1800(this.widget, HolderWidget.PROPERTY_TEXT, HolderWidget.getBytes(this.widget));
      }

      // The selection is copied from the input wrapper as a two-element range: start, then end.
      int[] selection = HolderWidget.getInputWrapper(this.widget).getSelectionRange();
      HolderWidget.access$1900(this.widget, HolderWidget.PROPERTY_SELECTION_START, selection[0]);
      HolderWidget.access$2300(this.widget, HolderWidget.PROPERTY_SELECTION_END, selection[1]);
      if (((LuaWidget)this.widget).Zz != null) {
         // When this check fails, table stays null and key2 is left out of the bundle below.
         table = ((LuaWidget)this.widget).Zz.createTable(HolderWidget.getInputWrapper(this.widget), ((LuaWidget)this.widget).Uz, true);
      }

      // The change table maps PROPERTY_TEXT to either the pending RawBytes or the plain string.
      if (((LuaWidget)this.widget).xz != null && this.widget.mSegUIWidgetDataChangeHolder != null) {
         LuaTable changes = new LuaTable();
         Object entry;
         if (HolderWidget.isSensitive(this.widget)) {
            if (HolderWidget.getPendingBytes(this.widget) != null) {
               HolderWidget.writeEditable(HolderWidget.getPendingBytes(this.widget), editable);
            } else {
               char[] chars = HolderWidget.readChars(editable);
               Object[] args = new Object[]{chars};
               RawBytes bytes = (RawBytes)KonyJSVM.createJSObject("kony.types.RawBytes", args);
               HolderWidget.setPendingBytes(this.widget, bytes);
            }

            entry = HolderWidget.getPendingBytes(this.widget);
            changes.setTable(HolderWidget.PROPERTY_TEXT, entry);
         } else {
            entry = HolderWidget.PROPERTY_TEXT;
            String text = sequence.toString();
            changes.setTable((String)entry, text);
         }

         WidgetListener listener = ((LuaWidget)this.widget).xz;
         LuaWidget source = this.widget;
         LuaWidget owner = this.widget;
         listener.onWidgetCreated(source, owner.mSegUIWidgetDataChangeHolder, changes);
      }

      // If selectionPending is set and count equals before, the flag is cleared and nothing is
      // posted. The skip therefore happens once.
      if (HolderWidget.getInputWrapper(this.widget).selectionPending && count == before) {
         HolderWidget.getInputWrapper(this.widget).selectionPending = false;
      } else {
         if (HolderWidget.getPendingTarget(this.widget) != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = HolderWidget.getPendingTarget(this.widget);
            // The capacity of 5 matches the number of keys put below.
            Bundle bundle = new Bundle(5);
            bundle.putSerializable("key0", this.widget);
            bundle.putSerializable("key1", sequence.toString());
            if (table != null) {
               bundle.putSerializable("key2", table);
            }

            bundle.putSerializable("hideProgress", true);
            bundle.putSerializable("keepVKBOpen", true);
            message.setData(bundle);
            // The message has what 1 and the pending target as obj, and is handed to KonyMain.uz()
            // for later handling.
            KonyMain.uz().sendMessage(message);
         }

      }
   }

   /**
    * Only onTextChanged reacts; the other two callbacks do nothing.
    */
   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }
}
