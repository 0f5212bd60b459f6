/*
 * When run, casts the first stored argument to DialogController and calls its invoke method, so
 * args must be non-empty.
 */
package melvoRix.bridge;

class BridgeInvoker implements Runnable {
    final Bridge bridge;
    final Object[] args;

    BridgeInvoker(Bridge bridge, Object[] objArr) {
        this.bridge = bridge;
        this.args = objArr;
    }

    @Override
    public void run() {
        DialogController controller = (DialogController) this.args[0];
        controller.invoke();
    }
}
