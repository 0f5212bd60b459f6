/*
 * On a menu result, posts the entry's script callback to the app message handler, with the held
 * AnimationHelper in key0. Entries whose callback is LuaNil.nil post nothing.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class MessageSender implements ResultCallback6 {
    final AnimationHelper val$mnmBuilder;

    MessageSender(AnimationHelper uiMenu) {
        this.val$mnmBuilder = uiMenu;
    }

    @Override
    public void onResult(MenuItemData cachedMenuEntry) {
        if (cachedMenuEntry.callback != LuaNil.nil) {
            Message obtain = Message.obtain();
            obtain.what = 1;
            // The cast assumes any non-nil callback is a Function; any other type fails with
            // ClassCastException.
            obtain.obj = (Function) cachedMenuEntry.callback;
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("key0", this.val$mnmBuilder);
            obtain.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(obtain);
        }
    }
}
