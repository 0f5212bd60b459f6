package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class WebScriptRunner {
    final InputField host;
    public String output;
    public Object result;
    public SignalingRunnable task;

    WebScriptRunner (InputField src) {
        this.host = src;
    }

    /**
     * Posts a script evaluation task onto the main loop and waits for it, then returns 'output'.
     */
    public String runScript (String src) {
        synchronized (host) {
            KonyMain.yb(this.task = new SignalingRunnable(new ScriptEvaluationTask(this, src), false));
            task.await();
        }

        return output;
    }

    /**
     * Evaluates the script on the host's web view, if there is one. The result is delivered to the callback; this method returns the
     * current 'output'.
     */
    public String evaluateScript (String src) {
        if (InputField.getWebView(host) != null) {
            InputField.getWebView(host).evaluateJavascript(src, new ScriptResultCallback(this));
        }

        return (output);
    }

    /**
     * Stores the result and posts a JavascriptEvaluator onto the main loop.
     */
    void storeResult (String src, Object $result) {
        this.result = $result;
        KonyMain.yb(new JavascriptEvaluator(this, src));
    }
}
