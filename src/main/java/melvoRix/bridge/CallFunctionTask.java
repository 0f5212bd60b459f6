/*
 * Runs a named script function with the stored arguments through ScriptEngine.invokeScript when
 * executed, then passes whatever it returns to ScriptEngine.storeResult on the same engine, so the
 * call happens on whichever thread runs this task.
 */
package melvoRix.bridge;

class CallFunctionTask implements Runnable {
	final ScriptEngine engine;
	final String functionName;
	final Object[] args;

	CallFunctionTask(ScriptEngine scriptEngine, String str, Object[] objArr) {
		this.engine = scriptEngine;
		this.functionName = str;
		this.args = objArr;
	}

	@Override
	public void run() {
		ScriptEngine scriptEngine = this.engine;
		ScriptEngine.storeResult(scriptEngine, ScriptEngine.invokeScript(scriptEngine, this.functionName, this.args));
	}
}
