/*
 * Turns keyboard and back-key events of a TextArea2 into messages for the handler returned by
 * KonyMain.uz(). Each event method fetches the matching callback from the text area and passes it
 * with an event label to dispatchCallback. dispatchCallback logs and drops callbacks that are not
 * Function instances. Otherwise it sends a what=1 message carrying the callback, with a Bundle
 * holding the text area and hideProgress. The labels "about to open" and "opened" also set
 * keepVKBOpen.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import java.util.Objects;

class TextAreaKeyboardListener implements LifecycleListener {
    final TextArea2 textArea;

    TextAreaKeyboardListener(TextArea2 textArea) {
        this.textArea = textArea;
    }

    /**
     * A null callback also fails the instanceof test, so a missing callback is only logged and
     * nothing is sent.
     */
    private void dispatchCallback(Object callback, String event) {
        if (!(callback instanceof Function)) {
            KonyApplication.rz().logToNative(0, "LuaTextArea2", event + " callback is not a function instance");
        } else {
            KonyApplication.rz().logToNative(0, "LuaTextArea2", "raised keyboard callback " + event);
            // Message.obtain reuses a pooled message; what and obj are set before the bundle is
            // attached.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = callback;
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("key0", this.textArea);
            bundle.putSerializable("hideProgress", true);
            // Only the two opening labels add keepVKBOpen; the closing and back-key labels leave
            // that key out of the bundle.
            if (Objects.equals(event, "about to open") || Objects.equals(event, "opened")) {
                bundle.putSerializable("keepVKBOpen", true);
            }

            message.setData(bundle);
            KonyMain.uz().sendMessage(message);
        }

    }

    @Override
    public void onBackKeyDown() {
        TextArea2 area = this.textArea;
        this.dispatchCallback(TextArea2.getOnBackKeyPress(area), "back key pressed");
    }

    @Override
    public void onKeyboardShown() {
        // Keyboard-shown reports the will-show callback, while onSoftInputShown below reports the
        // did-show one.
        TextArea2 area = this.textArea;
        this.dispatchCallback(TextArea2.getOnKeyboardWillShow(area), "about to open");
    }

    @Override
    public void onKeyboardHidden() {
        TextArea2 area = this.textArea;
        this.dispatchCallback(TextArea2.getOnKeyboardWillHide(area), "about to close");
    }

    @Override
    public void refreshLayout() {
        // refreshLayout reports the did-hide callback under the label "closed".
        TextArea2 area = this.textArea;
        this.dispatchCallback(TextArea2.getOnKeyboardDidHide(area), "closed");
    }

    @Override
    public void onSoftInputShown() {
        TextArea2 area = this.textArea;
        this.dispatchCallback(TextArea2.getOnKeyboardDidShow(area), "opened");
    }
}
