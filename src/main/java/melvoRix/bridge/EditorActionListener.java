/*
 * Editor-action listener for a widget's text field. When an IME action arrives and the widget has
 * an on-done handler, it posts a message (what = 1) carrying that handler and the widget to
 * KonyMain's handler. On the done action it also moves the field out of its multi mode and back to
 * its default mode.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

class EditorActionListener implements TextView.OnEditorActionListener {
    final HolderWidget widget;

    EditorActionListener(HolderWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Action id 0 never fires the handler, and LuaNil.nil means no handler is registered, so
        // both checks must pass before a message is built.
        if(actionId != 0 && HolderWidget.getOnDoneHandler(this.widget) != LuaNil.nil) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = HolderWidget.getOnDoneHandler(this.widget);
            Bundle bundle = new Bundle(3);
            bundle.putSerializable("key0", this.widget);
            // Action 5, or 7 when KonyMain.zo is at least 11, adds the two extra flags
            // (EditorInfo.IME_ACTION_NEXT and IME_ACTION_PREVIOUS use these numbers); any other
            // action sends only the widget under key0.
            if(actionId == 5 || KonyMain.zo >= 11 && actionId == 7) {
                bundle.putSerializable("hideProgress", true);
                bundle.putSerializable("keepVKBOpen", true);
            }

            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }

        // Action 6 is EditorInfo.IME_ACTION_DONE. The mode is reset only when the field is in its
        // multi mode, and the style holder is told the keyboard is hidden before the mode returns
        // to default.
        if(actionId == 6 && HolderWidget.getTextField(this.widget).modeAuto == HolderWidget.getTextField(this.widget).modeMulti) {
            if(HolderWidget.getTextField(this.widget).styleHolder != null) {
                HolderWidget.getStyleHolder(this.widget).onKeyboardHidden();
                HolderWidget.getStyleHolder(this.widget).refreshLayout();
            }

            KonyMain.zT(HolderWidget.getTextField(this.widget));
            HolderWidget.getTextField(this.widget).modeAuto = HolderWidget.getTextField(this.widget).modeDefault;
        }

        // Returning false lets the TextView still run its own default handling for the action.
        return false;
    }
}
