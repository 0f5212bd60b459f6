/*
 * Forwards an input field's progress to the main handler as a message whose target is the field's
 * header layout; nothing is sent when that layout is Lua nil.
 */
package melvoRix.bridge;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

class ProgressMessenger implements ValueListener {

    private final InputField inputField;

    ProgressMessenger(InputField inputField) {
        this.inputField = inputField;
    }

    @Override
    public void onProgress(int progress) {
        if (InputField.headerLayout(inputField) != LuaNil.nil) {
            Message msg = Message.obtain();
            // what is 1 and obj carries the layout; the bundle holds the progress under key0 and
            // sets hideProgress true.
            msg.what = 1;
            msg.obj = InputField.headerLayout(inputField);

            Bundle bundle = new Bundle(1);
            bundle.putSerializable("key0", progress);
            bundle.putSerializable("hideProgress", true);
            // From API level 29 the bundle also asks to keep the on-screen keyboard open.
            if (Build.VERSION.SDK_INT >= 29)
                bundle.putSerializable("keepVKBOpen", true);
            msg.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(msg);
        }
    }
}
