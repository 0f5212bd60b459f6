/*
 * Calls each secondary listener of the JsBridge in list order, passing the data table as the only
 * argument and the bridge as the JS object. Because it is a Runnable, the calls can be deferred.
 */
package melvoRix.bridge;

import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

class FunctionInvoker implements Runnable {
    final JsBridge dispatcher;
    final LuaTable data;

    FunctionInvoker(JsBridge dispatcher, LuaTable data) {
        this.dispatcher = dispatcher;
        this.data = data;
    }

    @Override
    public void run() {
        int i = 0;

        // The size is read once, so listeners added during the loop are not called.
        for(int size = this.dispatcher.secondaryListeners.size(); i < size; ++i) {
            Function function = this.dispatcher.secondaryListeners.get(i);

            try {
                function.executeWithJSObject(new Object[]{this.data}, this.dispatcher);
            } catch (Exception e) {
                // A LuaError is rethrown unchanged, and other exceptions are wrapped with code
                // 605. Either way, the remaining listeners are skipped.
                if (e instanceof LuaError) {
                    throw (LuaError)e;
                }

                throw new LuaError("Error in JavaScript callback invocation at " + e.getMessage(), 605);
            }
        }

    }
}
