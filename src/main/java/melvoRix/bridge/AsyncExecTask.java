/*
 * Runnable that calls ScriptEngine.invokeMethod with the stored engine, method name and arguments,
 * then passes the result to ScriptEngine.storeResult for that same engine.
 */
package melvoRix.bridge;

class AsyncExecTask implements Runnable {
    final ScriptEngine p;
    final String methodName;
    final Object[] args;

    AsyncExecTask(final ScriptEngine owner, final String methodName, final Object[] args) {
        this.p = owner;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public void run() {
        ScriptEngine.storeResult(this.p, ScriptEngine.invokeMethod(this.p, this.methodName, this.args));
    }
}
