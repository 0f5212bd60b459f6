/*
 * Evaluates a script in the action handler's WebView and passes the result to a
 * ValueCallbackAdapter; when there is no WebView, it signals the pending request directly instead.
 */
package melvoRix.bridge;

class ScriptRunnable3 implements Runnable {
    final JsBridgeCall host;
    final String script;

    ScriptRunnable3(JsBridgeCall call, String script) {
        this.host = call;
        this.script = script;
    }

    @Override
    public void run() {
        if (ActionHandler.getWebView(this.host.lock) != null) {
            ActionHandler.getWebView(this.host.lock).evaluateJavascript(this.script, new ValueCallbackAdapter(this));
        } else {
            this.host.request.signal();
        }
    }
}
