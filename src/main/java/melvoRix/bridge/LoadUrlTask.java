/*
 * Runnable that runs the stored script in the field's WebView by loading it as a javascript: URL.
 */
package melvoRix.bridge;

class LoadUrlTask implements Runnable {

	final InputField field;
	final String script;

	LoadUrlTask(InputField strongInputField, String str) {
		this.field = strongInputField;
		this.script = str;
	}

	@Override
	public void run() {
		InputField.getWebView(this.field).loadUrl("javascript:" + this.script);
	}
}
