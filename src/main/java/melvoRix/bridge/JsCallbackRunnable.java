/*
 * Hands one value to the bridge's primaryListeners in list order. Each function gets a one-entry
 * table with the value under "data", plus the bridge.
 */
package melvoRix.bridge;

import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

class JsCallbackRunnable implements Runnable {
    final JsBridge bridge;
    final Object data;

    JsCallbackRunnable(JsBridge jsBridge, Object value) {
        bridge = jsBridge;
        data = value;
    }

    @Override
    public void run() {
        LuaTable table = new LuaTable(0, 1);
        table.setTable("data", data);
        // The count is read once, so functions added during delivery are skipped this time.
        int i = bridge.primaryListeners.size();
        int j = 0;
        while (j < i) {
            Function function = bridge.primaryListeners.get(j);
            try {
                function.executeWithJSObject(new Object[]{table}, bridge);
                j++;
            } catch (Exception e) {
                if ((e instanceof LuaError)) {
                    throw ((LuaError) e);
                }
                throw new LuaError(("Error in JavaScript callback invocation at " + e.getMessage()), 605);
            }
        }
    }
}
