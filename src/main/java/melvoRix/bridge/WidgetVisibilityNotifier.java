/*
 * Forwards a toggle on an ActionContext widget as a Message passed to KonyMain.uz().sendMessage,
 * carrying the widget, the new state and, when one could be built, a LuaTable.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class WidgetVisibilityNotifier implements OnToggleListener {
    final ActionContext actionContext;

    WidgetVisibilityNotifier(ActionContext actionContext) {
        this.actionContext = actionContext;
    }

    @Override
    public void onToggle(boolean toggled) {
        LuaTable table;
        // The table is built only when Zz is non-null, and key2 is added only when a table exists.
        if (((LuaWidget) this.actionContext).Zz != null) {
            table = ((LuaWidget) this.actionContext).Zz.createTable(this.actionContext.viewHolder.getView(), ((LuaWidget) this.actionContext).Uz, true);
        } else {
            table = null;
        }
        // With no callback nothing is sent, even though the table may already have been built.
        if (ActionContext.getCallback(this.actionContext) != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = ActionContext.getCallback(this.actionContext);
            // Capacity 3 fits the at most three keys put below.
            Bundle bundle = new Bundle(3);
            bundle.putSerializable("key0", this.actionContext);
            bundle.putSerializable("key1", Boolean.valueOf(toggled));
            if (table != null) {
                bundle.putSerializable("key2", table);
            }
            message.setData(bundle);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(message);
        }
    }
}
