/*
 * Receives a boolean result and removes the owner's entry from AlertWidget.activeEntries. If the
 * owner's table holds a handler under HANDLER_KEY, it posts a message to KonyMain.uz() with what
 * 7, the handler as obj and the result under "key0". The entry is cleared last in every case.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

class TableResultMessenger implements BooleanCallback3 {
    final AlertWidget owner;

    TableResultMessenger(AlertWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onToggle(boolean result) {
        AlertWidget.activeEntries.remove(AlertWidget.getEntry(this.owner));
        Object handler = this.owner.getTable(AlertWidget.HANDLER_KEY);
        Message message;
        Bundle bundle;
        if (handler != LuaNil.nil) {
            message = Message.obtain();
            message.what = 7;
            message.obj = handler;
            bundle = new Bundle(1);
            bundle.putBoolean("key0", result? Boolean.TRUE : Boolean.FALSE);
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }

        AlertWidget.setEntry(this.owner, null);
    }
}
