/*
 * Connects two script functions stored in the helper's callback table to Java. dispatchAsync posts
 * one of them to the application handler as a message. dispatchSync runs the other at once and
 * returns its boolean result. Both first store the function they looked up as the helper's active
 * callback, so each call replaces whatever the other one left there.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class ActionHandler2 implements CallbackDispatcher {

    final AnimationHelper helper;

    ActionHandler2(AnimationHelper controller) {
        this.helper = controller;
    }

    @Override
    public void dispatchAsync() {
        Object onSuccess = AnimationHelper.access$2000(this.helper, AnimationHelper.callbackTable);
        // A nil table entry becomes null, so the check below skips the dispatch. Any other value
        // is cast to Function, which throws ClassCastException if it is not one.
        Function successFn = onSuccess != LuaNil.nil ? (Function) onSuccess : null;
        AnimationHelper.setActiveCallback(this.helper, successFn);
        if (AnimationHelper.getActiveCallback(this.helper) != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = AnimationHelper.getActiveCallback(this.helper);
            Bundle b = new Bundle(1);
            b.putSerializable("key0", this.helper);
            msg.setData(b);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(msg);
        }
    }

    @Override
    public boolean dispatchSync() {
        Object onFailure = AnimationHelper.access$1900(this.helper, AnimationHelper.callbackTable);
        Function failureFn = onFailure != LuaNil.nil ? (Function) onFailure : null;
        AnimationHelper.setActiveCallback(this.helper, failureFn);
        if (AnimationHelper.getActiveCallback(this.helper) != null) {
            try {
                Object[] ret = ((Function) AnimationHelper.getActiveCallback(this.helper)).execute(new Object[]{this.helper});
                if (ret != null && ret.length > 0) {
                    // If the first element is not a Boolean, the cast throws and the catch below
                    // logs the error. The method then returns false, as it also does for a nil
                    // callback or a null or empty result.
                    return ((Boolean) ret[0]).booleanValue();
                }
            } catch (Exception e) {
                KonyApplication.rz().Wcz(2, "", Log.getStackTraceString(e));
            }
        }
        return false;
    }
}
