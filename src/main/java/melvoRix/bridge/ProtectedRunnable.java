package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

/**
 * Posted by a JsBridge whose script cannot be found: it reports that to the bridge's error
 * listeners, once the creating script has had the chance to add them.
 */
class ProtectedRunnable implements Runnable {
    final JsBridge bridge;

    ProtectedRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        LuaTable error = new LuaTable(0, 1);
        error.setTable("message", String.valueOf(this.bridge.scriptName));
        new FunctionInvoker(this.bridge, error).run();
    }
}
