/*
 * Forwards item-change events from an input field to a script function stored in that field's
 * table. The field, the key and the index are packed into a message for the Kony UI handler.
 * Nothing is sent if the stored entry is not a function or no activity context exists.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class KeyboardMessenger implements StringIntListener {
    final InputField owner;
    KeyboardMessenger(InputField inputField) {
        owner = inputField;
    }



    @Override
    public void onItemChanged(String key, int index) {
        Object setKeyboardAccessory = owner.getTable(InputField.TABLE_KEY);
        // A missing or non-function entry drops the event silently.
        if (!(setKeyboardAccessory instanceof Function) || setKeyboardAccessory == LuaNil.nil){
            return;
        }
        // Hand the callback and its arguments to the Kony UI handler
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = setKeyboardAccessory;

        Bundle dBundle = new Bundle();
        // The int index is boxed to an Integer so it can be stored as Serializable.
        dBundle.putSerializable("key0", owner);
        dBundle.putSerializable("key1", key);
        dBundle.putSerializable("key2", index);


        // On Android 10 (API 29) and later, the bundle also carries a flag to keep the virtual
        // keyboard open.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            dBundle.putSerializable("keepVKBOpen", true);
        }

        msg.setData(dBundle);

        if(KonyMain.getActContext() != null) {
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(msg);
        }
    }
}
