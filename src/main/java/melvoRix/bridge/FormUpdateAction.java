/*
 * Acts as a readiness check that refreshes the owner's stored callback and, if a pending object
 * exists, posts a message for it.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class FormUpdateAction implements ReadyCheck {

    final WidgetController owner;

    FormUpdateAction(WidgetController owner) {
        this.owner = owner;
    }

    @Override
    public boolean isReady() {
        Object value = WidgetController.getValue(this.owner, WidgetController.functionField);
        WidgetController controller = this.owner;
        Function callback;
        // A nil script value maps to a null callback, so the owner ends up holding either a
        // Function or null.
        if (value != LuaNil.nil) {
            callback = (Function)value;
        } else {
            callback = null;
        }

        WidgetController.setFunction(controller, callback);
        // When a pending object exists, it becomes the obj of a what=1 message, and the owner goes
        // under "key0" in the bundle.
        if (WidgetController.getPendingObject(this.owner) != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = WidgetController.getPendingObject(this.owner);
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("key0", this.owner);
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }

        // Always returns false, even when a message was sent.
        return false;
    }
}
