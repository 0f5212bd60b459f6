package melvoRix.bridge;

import android.webkit.ValueCallback;

class ScriptResultCallback implements ValueCallback<String> {
    final JavascriptEvalRunnable task;

    ScriptResultCallback(JavascriptEvalRunnable task) {
        this.task = task;
    }

    @Override
    public void onReceiveValue(String value) {
        ActionHandler.deliverResult(this.task.host.target, value, null, this.task.host.callback);
    }
}
