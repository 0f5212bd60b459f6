package melvoRix.bridge;

/**
 * An internal task that calls a script function and hands its result back to the invoker.
 */
class ScriptCallTask2 implements Runnable {
    final Object[] args;
    final ScriptEngine invoker;
    final String functionName;

    /**
     * @param invoker the application function invoker
     * @param functionName the function name
     * @param args the function parameters
     */
    ScriptCallTask2(ScriptEngine invoker, String functionName, Object[] args) {
        this.invoker = invoker;
        this.functionName = functionName;
        this.args = args;
    }

    @Override
    public void run() {
        // The script call and the hand-off of its result run together on whichever thread executes
        // this task, so the invoker sees the result after the call completes.
        ScriptEngine.storeResult(this.invoker, ScriptEngine.invokeScript(this.invoker, this.functionName, this.args));
    }
}
