/*
 * When the owning text area loses focus and its onDone value is not nil, packages the owner and an
 * optional argument table into a Message and sends it through KonyMain.uz().
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class FocusChangeNotifier implements View.OnFocusChangeListener{

    final TextArea2 owner;

    FocusChangeNotifier(TextArea2 owner) {
        this.owner = owner;
    }


    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus, or an onDone value of nil, does nothing.
        if (!b &&  TextArea2.getOnDone(owner) != LuaNil.nil) {
            LuaTable returnArgs = null;
            // The argument table is built only when Zz is non-null; otherwise the message carries
            // no key1 entry.
            if (((LuaWidget) owner).Zz != null)
                returnArgs = ((LuaWidget) owner).Zz.createTable(TextArea2.getNativeWidget(owner), ((LuaWidget) owner).Uz, true);

            // Post the callback with the widget and the optional argument table
            Message message = Message.obtain();
            // The value 1 in what identifies the message kind, and obj carries the onDone value.
            message.what = 1;
            message.obj = TextArea2.getOnDone(owner);
            // Capacity 2 matches the at most two entries, key0 and key1.
            Bundle data = new Bundle(2);
            data.putSerializable("key0", owner);
            if (returnArgs != null) {
                data.putSerializable("key1", returnArgs);
            }
            message.setData(data);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }

    }
}
