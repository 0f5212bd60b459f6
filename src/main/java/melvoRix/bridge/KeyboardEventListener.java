/*
 * Turns keyboard and back-key lifecycle events into script callbacks. Each hook fetches the
 * matching callback stored on the HolderWidget and hands it to dispatchCallback, which packs it
 * into a Message sent through KonyMain.uz(). Note that refreshLayout raises the "closed" callback
 * and onSoftInputShown raises "opened".
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import java.util.Objects;

class KeyboardEventListener implements LifecycleListener {
    final HolderWidget owner;
    KeyboardEventListener(HolderWidget owner) {
        this.owner = owner;
    }
    private void dispatchCallback(Object callback, String p_callbackName) {
        // A missing or non-Function callback is passed with its name to KonyApplication.rz().Wcz,
        // and no message is sent.
        if (!(callback instanceof Function)) {
            KonyApplication.rz().Wcz(0, HolderWidget.getLogTag(), p_callbackName + " callback is not a function instance");
            return;
        }
        KonyApplication.rz().Wcz(0, HolderWidget.getLogTag(), "raised keyboard callback " + p_callbackName);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = callback;
        Bundle bundle = new Bundle(1);
        // The bundle carries the owner under key0 and always sets hideProgress. Only the two
        // opening events also set keepVKBOpen.
        bundle.putSerializable("key0", owner);
        bundle.putSerializable("hideProgress", true);
        if (Objects.equals(p_callbackName, "about to open") || Objects.equals(p_callbackName, "opened")) {
            bundle.putSerializable("keepVKBOpen", true);
        }
        msg.setData(bundle);
        KonyMain.uz().sendMessage(msg);
    }
    @Override
    public void onBackKeyDown() {
        this.dispatchCallback(HolderWidget.getBackKeyCallback(this.owner), "back key pressed");
    }
    @Override
    public void onKeyboardShown() {
        this.dispatchCallback(HolderWidget.getAboutToOpenCallback(this.owner), "about to open");
    }
    @Override
    public void onKeyboardHidden() {
        this.dispatchCallback(HolderWidget.getAboutToCloseCallback(this.owner), "about to close");
    }
    @Override
    public void refreshLayout() {
        this.dispatchCallback(HolderWidget.getClosedCallback(this.owner), "closed");
    }
    @Override
    public void onSoftInputShown() {
        this.dispatchCallback(HolderWidget.getOpenedCallback(this.owner), "opened");
    }
}
