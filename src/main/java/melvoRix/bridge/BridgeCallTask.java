/*
 * Holds a method name and a JSON argument string so that a script function can be called later
 * from a Runnable.
 */
package melvoRix.bridge;

import com.solvavo.hybrid.KonyHybridJSInterface;

public class BridgeCallTask implements Runnable {
    final KonyHybridJSInterface bridge;
    final String method;
    final String argument;

    public BridgeCallTask(KonyHybridJSInterface bridge, String method, String argument) {
        this.bridge = bridge;
        this.method = method;
        this.argument = argument;
    }

    @Override
    public void run() {
        // rz is handed the stored bridge before the call, and the JSON is converted to a table
        // only at run time, so a malformed string fails here rather than at construction.
        KonyHybridJSInterface.rz(this.bridge);
        SessionManager.callFunction(this.method, TableFormatter.jsonStringToLuaTable(this.argument, 0));
    }
}
