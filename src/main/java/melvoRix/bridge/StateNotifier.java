/*
 * Turns a flag change into a message for the handler returned by KonyMain.uz(). It first copies
 * the helper's stored callback into its callback slot, and if a callback is set, posts it with
 * what = 7.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class StateNotifier implements FlagListener2 {
    final AnimationHelper helper;

    StateNotifier(AnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFlagChanged(boolean state) {
        // A LuaNil.nil value is stored as null, so the check below then skips posting.
        Object storedCallback = AnimationHelper.getCallbackField(this.helper, AnimationHelper.callbackKey);
        AnimationHelper.setCallback(this.helper, storedCallback != LuaNil.nil ? (Function) storedCallback : null);
        Object animationCallback = AnimationHelper.getCallbackObject(this.helper);
        if (animationCallback != null) {
            Message message = Message.obtain();
            message.what = 7;
            message.obj = animationCallback;
            Bundle bundle = new Bundle(3);
            bundle.putSerializable("key0", this.helper);
            // A true state is sent as 2.0 and a false state as 1.0, together with the helper
            // itself under key0.
            bundle.putDouble("key1", (double) (state ? 2 : 1));
            bundle.putSerializable("hideProgress", false);
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }
}
