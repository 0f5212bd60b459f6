/*
 * Runnable that runs an engine script by key with the given arguments, then delivers its result to
 * the same engine on the same thread.
 */
package melvoRix.bridge;

class ScriptCallTask implements Runnable {

    final String key;
    final Object[] args;
    final ScriptEngine owner;

    ScriptCallTask(ScriptEngine owner, String key, Object[] args) {
        this.owner = owner;
        this.key = key;
        this.args = args;
    }

    @Override
    public void run() {
        Object result = ScriptEngine.invokeScript(this.owner, key, args);
        ScriptEngine.deliverResult(this.owner, result);
    }
}
