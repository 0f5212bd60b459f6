/*
 * Runnable that calls a named script function on an InputField by passing a javascript: URL to
 * evaluateScriptUrl.
 */
package melvoRix.bridge;

class JavascriptCallRunnable implements Runnable {
	final String argument;
	final InputField webView;
	final String functionName;

	JavascriptCallRunnable(String argument, InputField webView, String functionName) {
		this.argument = argument;
		this.webView = webView;
		this.functionName = functionName;
	}

	public void run() {
		// A non-null argument is inserted raw between the parentheses, so it must already be valid
		// script text; with name f, "'a'" gives javascript:f('a') and null gives javascript:f().
		if (this.argument != null) {
			InputField target = this.webView;
			StringBuilder builder = new StringBuilder();

			target.evaluateScriptUrl(builder.append("javascript:").append(this.functionName).append("(").append(this.argument).
					append(")").toString());
		} else {
			InputField target = this.webView;
			StringBuilder builder = new StringBuilder();
			target.evaluateScriptUrl(builder.append("javascript:").append(this.functionName).append("()").toString());
		}

	}
}
