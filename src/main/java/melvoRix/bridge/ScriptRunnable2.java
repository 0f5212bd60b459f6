/*
 * When run, evaluates the stored script with its arguments through the owning engine's invokeOn,
 * then passes that result to the same engine's storeResults.
 */
package melvoRix.bridge;

class ScriptRunnable2 implements Runnable {
    final ScriptEngine2 owner;

    final String script;

    final Object[] args;

    ScriptRunnable2(ScriptEngine2 engine, String script, Object[] args) {
        this.owner = engine;
        this.script = script;
        this.args = args;
    }

    @Override
    public void run() {
        ScriptEngine2.storeResults(this.owner, ScriptEngine2.invokeOn(this.owner, this.script, this.args));
    }
}
