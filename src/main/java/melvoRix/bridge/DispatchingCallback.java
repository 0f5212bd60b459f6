/*
 * Passes the events of a permission callback on to the shared EventDispatcher. Status updates are
 * sent with the request id, code and message. On completion, watchPosition2 is called with the
 * context, request id, table and timeout captured at construction.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class DispatchingCallback implements CallbackListener {
    final RuntimePermissionLibrary library;
    final Object context;
    final Object requestId;
    final LuaTable table;
    final long timeout;

    DispatchingCallback(RuntimePermissionLibrary runtimePermissionLibrary, Object obj, Object obj2, LuaTable luaTable, long j) {
        this.library = runtimePermissionLibrary;
        this.context = obj;
        this.requestId = obj2;
        this.table = luaTable;
        this.timeout = j;
    }

    @Override
    public void onStatus(int i, String str) {
        EventDispatcher.getInstance().dispatchStatus(this.requestId, i, str);
    }

    @Override
    public void onComplete() {
        EventDispatcher.getInstance().watchPosition2(this.context, this.requestId, this.table, this.timeout);
    }
}
