/*
 * Turns a position change on an InputField into a Message passed to KonyMain.uz().sendMessage, but
 * only when the field yields an event table.
 */
package melvoRix.bridge;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

class TableMessageSender implements OnPositionListener {
    final InputField inputField;

    TableMessageSender(InputField inputField) {
        this.inputField = inputField;
    }

    @Override
    public void onPositionChanged(int position) {
        Object obj = LuaNil.nil;
        // Only position 1 looks up the table; any other position keeps nil and nothing is sent.
        if (position == 1) {
            obj = this.inputField.getTable(InputField.eventKey());
        }
        if (obj != LuaNil.nil) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = obj;
            Bundle bundle = new Bundle();
            // key0 carries the field and key1 the position; keepVKBOpen is added only on API level
            // 29 and above.
            bundle.putSerializable("key0", this.inputField);
            bundle.putSerializable("key1", Integer.valueOf(position));
            if (Build.VERSION.SDK_INT >= 29) {
                bundle.putSerializable("keepVKBOpen", true);
            }
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }
}
