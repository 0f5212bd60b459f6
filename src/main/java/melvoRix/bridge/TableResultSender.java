/*
 * Sends a table result to the script callback stored on a component. If that callback is not nil,
 * it packs the component and the table into a Bundle under key0 and key1. It then posts a message
 * with what=1, carrying the callback as obj, to KonyMain's handler.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class TableResultSender implements TableCallback2 {
	final Component component;

	TableResultSender(Component c) {
		component = c;
	}

	@Override
	public void handleTable(LuaTable t) {

		Object callback = component.getTable(Component.callbackKey);
		// If the callback is nil, the table is dropped and no message is sent.
		if(callback != LuaNil.nil) {


			Bundle result = new Bundle(2);
			result.putSerializable("key0", component);
			result.putSerializable("key1", t);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = callback;
			msg.setData(result);
			KonyMain.getActContext();
			KonyMain.uz().sendMessage(msg);
		}
	}
}
