/*
 * Receives the string result of a script evaluation, stores it as the output of the task holder's
 * host, then signals that host's task so a waiter can read it.
 */
package melvoRix.bridge;

import android.webkit.ValueCallback;

class JsResultCallback implements ValueCallback<String> {
    final ScriptEvaluationTask holder;

    JsResultCallback(ScriptEvaluationTask holder) {
        this.holder = holder;
    }

    @Override
    public void onReceiveValue(String result) {
        this.holder.host.output = result;
        this.holder.host.task.signal();
    }
}
