/*
 * Runs expr in the host's web view and hands the result to a JsResultCallback. When InputField
 * returns no web view, it calls host.task.signal() instead.
 */
package melvoRix.bridge;

class ScriptEvaluationTask implements Runnable
{
	ScriptEvaluationTask(WebScriptRunner opt, String expr)
	{
		this.host = opt;
		this.expr = expr;
	}
	
	@Override
	public void run()
	{
		if(null != InputField.getWebView(host.host))
		{
            InputField.getWebView(host.host).evaluateJavascript(expr, new JsResultCallback(ScriptEvaluationTask.this));
		}
		else
			host.task.signal();
	}
	
	final WebScriptRunner host;
	final String expr;
}
