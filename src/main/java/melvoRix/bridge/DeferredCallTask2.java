/*
 * Evaluates the script string in the owner's web view and passes the result to a
 * DeferredResultCallback; with no web view it signals the owner's task straight away.
 */
package melvoRix.bridge;

class DeferredCallTask2 implements Runnable {
    final TimedCallbackTask owner;
    final String name;

    DeferredCallTask2(TimedCallbackTask callbackTask, String name) {
        this.owner = callbackTask;
        this.name = name;
    }

    @Override
    public void run() {
        if (InputField.getWebView(owner.outer) != null) {
            InputField.getWebView(owner.outer).evaluateJavascript(name, new DeferredResultCallback(this));
        } else {
            owner.task.signal();
        }
    }
}
