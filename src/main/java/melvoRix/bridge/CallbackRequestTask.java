package melvoRix.bridge;

import android.webkit.ValueCallback;

/**
 * Runs a script in the widget's web view and hands its result to the callback that
 * TimedCallbackTask holds; once handed, the callback is cleared, so the task's timeout does not
 * call it again.
 */
class CallbackRequestTask implements Runnable, ValueCallback<String> {
    final TimedCallbackTask owner;
    final String script;

    CallbackRequestTask(TimedCallbackTask owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void run() {
        if (InputField.getWebView(owner.outer) != null) {
            InputField.getWebView(owner.outer).evaluateJavascript(script, this);
        }
    }

    @Override
    public void onReceiveValue(String value) {
        Object callback = owner.result;
        if (callback != null) {
            owner.result = null;
            InputField.deliverResult(owner.outer, value, null, callback);
        }
    }
}
