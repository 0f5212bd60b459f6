package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

/**
 * Raises onBeginEditing of a TextArea2 when its text field gains focus and onEndEditing when it
 * loses it. An unset callback is skipped.
 */
class EditFocusListener implements View.OnFocusChangeListener {

    final TextArea2 owner;

    EditFocusListener(TextArea2 owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Object callback = hasFocus ? TextArea2.getOnBeginEditing(owner) : TextArea2.getOnEndEditing(owner);
        if (callback == null || callback == LuaNil.nil) {
            return;
        }
        LuaTable returnArgs = null;
        if (((LuaWidget) owner).Zz != null)
            returnArgs = ((LuaWidget) owner).Zz.createTable(TextArea2.getNativeWidget(owner), ((LuaWidget) owner).Uz, true);

        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle data = new Bundle(2);
        data.putSerializable("key0", owner);
        if (returnArgs != null) {
            data.putSerializable("key1", returnArgs);
        }
        message.setData(data);
        KonyMain.uz().sendMessage(message);
    }
}
