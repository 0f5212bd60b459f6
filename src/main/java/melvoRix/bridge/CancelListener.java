/*
 * Forwards a cancel event from an ActionContext to the app's main message handler. It sends a
 * message with what = 1 that carries the context's cancel table and the owner itself, but only
 * when a cancel table is registered.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;

class CancelListener implements CancelListener2 {
    final ActionContext owner;

    CancelListener(ActionContext lc) {
        this.owner = lc;
    }

    @Override
    public void onCancel() {
        // A null table means nothing was registered under the cancel key, so the cancel is dropped
        // and no message is sent.
        Object tab = owner.getTable(ActionContext.CANCEL_KEY);
        if (tab != null) {
            Message Message功能 = Message.obtain();
            Message功能.what = 1;
            Message功能.obj = tab;
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("key0", this.owner);
            Message功能.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(Message功能);
        }
    }
}
