package melvoRix.bridge;

import android.webkit.ValueCallback;

class JsResultCallback implements ValueCallback<String> {
    final CallbackHolder holder;

    JsResultCallback(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceiveValue(String result) {
        this.holder.host.lastResult = result;
        this.holder.host.notifier.notifyResult();
    }
}
