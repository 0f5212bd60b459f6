/*
 * Adapts CallbackListener events to EventDispatcher. Status updates go to dispatchStatus with the
 * callback, code and string, and completion calls getCurrentPosition2 with the request object,
 * callback and options table captured at construction.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class LuaCallbackBridge implements CallbackListener {

	final Object requestObject;
	final LuaTable options;
	final Object callback;
	final RuntimePermissionLibrary library;

	LuaCallbackBridge(RuntimePermissionLibrary runtimePermissionLibrary, Object obj, Object obj2, LuaTable luaTable) {
		this.library = runtimePermissionLibrary;
		this.requestObject = obj;
		this.callback = obj2;
		this.options = luaTable;
	}

	@Override
	public void onStatus(int i, String imageConfigurationString) {
		EventDispatcher.getInstance().dispatchStatus(this.callback, i, imageConfigurationString);
	}

	@Override
	public void onComplete() {
		EventDispatcher.getInstance().getCurrentPosition2(this.requestObject, this.callback, this.options);
	}
}
