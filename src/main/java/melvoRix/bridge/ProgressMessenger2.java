/*
 * On progress, builds a message with what set to 1, the owner's callback as obj, and a Bundle
 * holding the index under key0 and hideProgress true. It passes the message to sendMessage on the
 * object returned by KonyMain.uz(). Nothing is sent when the callback is LuaNil.nil.
 */
package melvoRix.bridge;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

class ProgressMessenger2 implements ValueListener {
    final ActionHandler owner;

    ProgressMessenger2(ActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int index) {
        if(ActionHandler.getCallback(this.owner) != LuaNil.nil) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = ActionHandler.getCallback(this.owner);
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("key0", Integer.valueOf(index));
            bundle.putSerializable("hideProgress", Boolean.valueOf(true));
            // keepVKBOpen is added only on Android API level 29 and above.
            if(Build.VERSION.SDK_INT >= 29) {
                bundle.putSerializable("keepVKBOpen", Boolean.valueOf(true));
            }

            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }

    }
}
