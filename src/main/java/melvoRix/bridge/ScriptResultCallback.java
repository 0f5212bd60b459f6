/*
 * Receives a string value and passes it to ActionHandler.deliverResult with the task's host and
 * result, and null as the third argument.
 */
package melvoRix.bridge;

import android.webkit.ValueCallback;

class ScriptResultCallback implements ValueCallback<String> {
    final WebScriptRunner task;

    ScriptResultCallback(WebScriptRunner task) {
        this.task = task;
    }

    @Override
    public void onReceiveValue(String value) {
        ActionHandler.deliverResult(this.task.host, value, null, this.task.result);
    }
}
