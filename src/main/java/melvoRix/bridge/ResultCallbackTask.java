/*
 * Runnable that converts a LuaTable with TableConverter.toNativeValue and passes the result as the
 * single argument to a React Native Callback.
 */
package melvoRix.bridge;

import com.facebook.react.bridge.Callback;
import com.solvavo.vm.LuaTable;

public class ResultCallbackTask implements Runnable {
    final LuaTable table;
    final Callback callback;
    
    public ResultCallbackTask(final LuaTable table, final Callback callback) {
        this.table = table;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        this.callback.invoke(new Object[] {TableConverter.toNativeValue(this.table)});
    }
}
