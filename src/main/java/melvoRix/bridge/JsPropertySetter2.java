package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

/**
 * Runnable that sets the value stored in a table under a key as a property of the widget's JS object.
 */
class JsPropertySetter2 implements Runnable {

	final RecyclerSegUI owner;
	final LuaTable widget;
	final Object key;
	final LuaTable table;
	JsPropertySetter2(final RecyclerSegUI owner, final LuaTable widget, final Object key, final LuaTable table) {
		this.owner = owner;
		this.widget = widget;
		this.key = key;
		this.table = table;
	}

	@Override
	public void run() {
		final LuaWidget parentWidget = (LuaWidget)widget;
		final long jsObject = parentWidget.getJSObject();
		KonyJSVM.setProperty(jsObject, key, table.getTable(key));
	}
}
