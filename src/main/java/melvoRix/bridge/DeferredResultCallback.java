package melvoRix.bridge;

import android.webkit.ValueCallback;

/**
 * Takes the result of the script that DeferredCallTask2 ran as the waiting task's response and
 * wakes the thread that waits for it.
 */
class DeferredResultCallback implements ValueCallback<String> {
    final DeferredCallTask2 call;

    DeferredResultCallback(DeferredCallTask2 call) {
        this.call = call;
    }

    @Override
    public void onReceiveValue(String value) {
        this.call.owner.response = value;
        this.call.owner.task.signal();
    }
}
