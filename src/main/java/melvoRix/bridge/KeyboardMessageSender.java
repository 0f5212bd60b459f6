/*
 * Passes a text and an int value to the Lua callback stored on the ActionHandler. It does this by
 * sending a Message through KonyMain.uz() instead of calling the function directly.
 */
package melvoRix.bridge;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class KeyboardMessageSender implements MessageCallback {
    final ActionHandler luaHost;

    KeyboardMessageSender(ActionHandler handler) {
        this.luaHost = handler;
    }

    @Override
    public void onMessage(String text, int value) {
        Object cb = this.luaHost.getTable(ActionHandler.CALLBACK_KEY);
        // Nothing is sent unless the stored callback is a Function.
        if ((cb instanceof Function) && cb != LuaNil.nil) {
            Message msg = Message.obtain();
            // The message carries what = 1 and the callback as obj. Its bundle holds the handler,
            // the text and the value.
            msg.what = 1;
            msg.obj = cb;
            Bundle data = new Bundle();
            data.putSerializable("key0", this.luaHost);
            data.putSerializable("key1", text);
            data.putSerializable("key2", value);
            // The keepVKBOpen entry is added only on API level 29 and above; earlier versions
            // never get it.
            if (Build.VERSION.SDK_INT >= 29) {
                data.putSerializable("keepVKBOpen", true);
            }
            msg.setData(data);
            // If there is no activity context, the message is built but never sent.
            if (KonyMain.getActContext() != null) {
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(msg);
            }
        }
    }
}
