/*
 * Bridges calls to the thread that KonyMain.yb posts work to. evaluate wraps a ScriptRunnable3 in
 * a SignalingRunnable, posts it and blocks until it signals, then returns whatever result holds.
 * postValue stores the value and posts a JavascriptEvalRunnable without waiting.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class JsBridgeCall {
    public SignalingRunnable request;
    public String result;
    public Object value;
    final ActionHandler lock;

    JsBridgeCall(ActionHandler handler) {
        this.lock = handler;
    }

    void postValue(String str, Object obj) {
        this.value = obj;
        KonyMain.yb(new JavascriptEvalRunnable(this, str));
    }


    public String evaluate(final String script) {
        // Holding the handler lock lets only one evaluate at a time post its request and wait, so
        // the shared request field is not overwritten mid-call.
        synchronized (this.lock) {
            this.request = new SignalingRunnable(new ScriptRunnable3(this, script), false);
            KonyMain.yb(this.request);
            this.request.await();
        }
        return this.result;
    }
}
