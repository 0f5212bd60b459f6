package melvoRix.bridge;

import android.webkit.ValueCallback;

class ReceiveValueCallback implements ValueCallback<String> {
    final JavascriptEvaluator evaluator;

    ReceiveValueCallback(JavascriptEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public void onReceiveValue(String value) {
        InputField.apply(this.evaluator.webHost.sessionId, value, null, this.evaluator.webHost.flags);
    }
}
