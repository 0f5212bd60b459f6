/*
 * Receives a string from a webkit value callback, stores it as the result on its owner's host, and
 * only then signals the host's request.
 */
package melvoRix.bridge;

import android.webkit.ValueCallback;

class ValueCallbackAdapter implements ValueCallback<String> {
    final ScriptRunnable3 owner;

    ValueCallbackAdapter(ScriptRunnable3 scriptRunnable3) {
        this.owner = scriptRunnable3;
    }

    @Override
    public void onReceiveValue(String value) {
        this.owner.host.result = value;
        this.owner.host.request.signal();
    }
}
