/*
 * Passes a widget event to the widget's callback. When a callback is set, it bundles the widget,
 * the event id, an href table or nil, and optionally a table built from the source view into a
 * Message with what = 1. It then passes that Message to sendMessage on the object that
 * KonyMain.uz() returns. When no callback is set, the extra string goes to KonyMain.Uo instead.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class WidgetEventNotifier implements EventListener {
    final LuaWidgetHolder widget;

    WidgetEventNotifier(LuaWidgetHolder widget) {
        this.widget = widget;
    }

    @Override
    public void onEvent(View source, String id, String extra) {
        LuaTable arg2 = null;
        if (((LuaWidget)widget).Zz != null) {
            arg2 = ((LuaWidget)widget).Zz.createTable(source, ((LuaWidget)widget).Uz, true);
        }
        Object callback = this.widget.getTable(LuaWidgetHolder.EVENT_KEY);
        if (callback != LuaNil.nil) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = callback;
            Bundle data = new Bundle();
            data.putSerializable("key0", widget);
            data.putString("key1", id);
            LuaTable arg3 = null;
            if (extra != null) {
                arg3 = new LuaTable(2, 0);
                arg3.setTable("href", extra);
            }
            // Without extra, key2 holds LuaNil.nil rather than being left out; key3 is left out
            // when no table was built.
            data.putSerializable("key2", extra == null ? LuaNil.nil : arg3);
            if (arg2 != null) {
                data.putSerializable("key3", arg2);
            }
            msg.setData(data);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(msg);
        } else {
            KonyMain.Uo(extra);
        }
    }
}
