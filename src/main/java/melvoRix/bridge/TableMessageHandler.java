/*
 * Runs when a CheckItem result arrives. It builds a response table and a table of the current
 * item's checked items, and stores them on the DragController under responseKey and contextKey. If
 * an event function is set, it then posts a message to the handler from KonyMain.uz(), with what
 * set to 1, the function in obj and the owner in a Bundle under "key0".
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class TableMessageHandler implements ResultCallback4 {
    final DragController owner;

    TableMessageHandler(DragController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(CheckItem result) {
        Object eventFunction = owner.getTable(DragController.eventKey);
        LuaTable response = DragController.buildResponse(owner);
        LuaTable context = DragController.toLuaTable(owner, DragController.getCurrentItem(owner).getCheckedItems());
        DragController.access$1900(owner, DragController.responseKey, response);
        DragController.access$2000(owner, DragController.contextKey, context);
        // LuaNil.nil means no handler is registered, so nothing is posted.
        if (eventFunction != LuaNil.nil) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = eventFunction;

            Bundle bundle = new Bundle(1);
            // putSerializable requires the owner's type to be Serializable.
            bundle.putSerializable("key0", owner);
            msg.setData(bundle);

            KonyMain.getActContext();
            KonyMain.uz().sendMessage(msg);
        }
    }
}
