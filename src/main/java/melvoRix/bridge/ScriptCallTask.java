/*
 * Runnable that runs a named script with its arguments through ScriptEngine.
 */
package melvoRix.bridge;

class ScriptCallTask implements Runnable {
	final String name;
	final Object[] args;
	final ScriptEngine host;

	ScriptCallTask(final ScriptEngine host,  String name, Object[] args) {
		this.host = host;
		this.name = name;
		this.args = args;
	}

	@Override
	public void run() {
		ScriptEngine host = this.host;
		// The result is stored on the host, not returned, so callers read it from the host
		// afterwards.
		ScriptEngine.storeResult(host, ScriptEngine.invokeScript(host, name, args));
	}
}
