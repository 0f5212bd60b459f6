package melvoRix.bridge;

import android.webkit.ValueCallback;

class ReceiveValueCallback implements ValueCallback<String> {
    final JavascriptEvaluator evaluator;

    ReceiveValueCallback(JavascriptEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public void onReceiveValue(String value) {
        InputField.deliverResult(this.evaluator.webHost.host, value, null, this.evaluator.webHost.result);
    }
}
