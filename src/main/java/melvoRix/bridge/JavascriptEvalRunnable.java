/*
 * Runnable that evaluates its stored script in the WebView that ActionHandler returns for the
 * host's lock, with an EvalValueCallback holding this runnable to receive the result.
 */
package melvoRix.bridge;

class JavascriptEvalRunnable implements Runnable {
    final JsBridgeCall host;
    final String script;

    JavascriptEvalRunnable(JsBridgeCall host, String script) {
        this.host = host;
        this.script = script;
    }

    @Override
    public void run() {
        // Evaluation is skipped when ActionHandler returns no WebView for the lock.
        if (ActionHandler.getWebView(this.host.lock) != null) {
            ActionHandler.getWebView(this.host.lock).evaluateJavascript(this.script, new EvalValueCallback(this));
        }

    }
}
