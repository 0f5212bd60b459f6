/*
 * Runnable that captures an engine, method name and arguments; when run, it invokes that method
 * through ScriptEngine and stores the result back on the same engine.
 */
package melvoRix.bridge;

class InvokeTask implements Runnable {
    final ScriptEngine owner;
    final String methodName;
    final Object[] args;

    InvokeTask(ScriptEngine owner, String methodName, Object[] args) {
        this.owner = owner;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public void run() {
        ScriptEngine.storeResult(this.owner, ScriptEngine.invokeMethod(this.owner, this.methodName, this.args));
    }
}
