package melvoRix.bridge;

import android.webkit.ValueCallback;

class EvalValueCallback implements ValueCallback<String> {
    final JavascriptEvalRunnable runnable;

    EvalValueCallback(JavascriptEvalRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onReceiveValue(String value) {
        ActionHandler.dispatchResult(this.runnable.host.lock, value, null, this.runnable.host.value);
    }
}
