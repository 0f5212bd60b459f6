/*
 * Turns a result callback for an InputField into a message for KonyMain's handler. It picks the
 * field's success or failure callback table and, if one is set, posts what=1 with that table. The
 * bundle carries the field, the error table on failure, and flags for progress and keyboard
 * handling.
 */
package melvoRix.bridge;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class MessageResultHandler implements ResultCallback8 {
    final InputField owner;

    MessageResultHandler(InputField inputField) {
        this.owner = inputField;
    }

    @Override // melvoRix.bridge.ResultCallback8
    public void onResult(boolean success, String status, String detail, LuaTable luaTable) {
        LuaNil nil = LuaNil.nil;
        String key = success ? InputField.SUCCESS_KEY : InputField.FAILURE_KEY;
        Object table = this.owner.getTable(key);
        // No callback registered for this outcome means no message is sent at all.
        if (table == LuaNil.nil) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = table;
        // The capacity of 1 is only an initial size; the bundle grows to hold up to four entries.
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("key0", this.owner);
        if (!success) {
            bundle.putSerializable("key1", luaTable);
        }
        // The progress indicator is hidden unless the field is secure.
        bundle.putSerializable("hideProgress", !InputField.isSecure(this.owner));
        // Only on API level 29 or later does the bundle also ask that the virtual keyboard stay
        // open.
        if (Build.VERSION.SDK_INT >= 29) {
            bundle.putSerializable("keepVKBOpen", true);
        }
        message.setData(bundle);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(message);
    }
}
