/*
 * When a Lua table result arrives, posts a message to the main handler with the component's
 * callback as target and the component plus result in its bundle; no message is sent when there is
 * no callback.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class TableMessenger implements TableCallback {

	private final Component component;

	TableMessenger(Component component) {
		this.component = component;
	}

	@Override
	public void onResult(LuaTable luaTable) {
		Object o = this.component.getTable(Component.CALLBACK_KEY);
		if (o != LuaNil.nil) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = o;

			Bundle bundle = new Bundle(2);
			bundle.putSerializable("key0", this.component);
			bundle.putSerializable("key1", luaTable);
			msg.setData(bundle);

			KonyMain.getActContext();
			KonyMain.uz().sendMessage(msg);
		}
	}
}
