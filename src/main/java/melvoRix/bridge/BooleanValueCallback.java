/*
 * Adapts a WebView ValueCallback of Boolean so that each received value goes to a BooleanCallback2
 * through onChanged.
 */
package melvoRix.bridge;

import android.webkit.ValueCallback;

public class BooleanValueCallback implements ValueCallback<Boolean> {
    final BooleanCallback2 callback;

    public BooleanValueCallback(BooleanCallback2 cb) {
        this.callback = cb;
    }

    @Override
    public void onReceiveValue(Boolean value) {
        this.callback.onChanged(value);
    }
}
