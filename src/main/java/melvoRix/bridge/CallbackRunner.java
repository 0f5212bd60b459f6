/*
 * When run, dispatches event 14 through ApmEventThread with the held KonyMetricsBridge as its only
 * argument.
 */
package melvoRix.bridge;

class CallbackRunner implements Runnable {
    final KonyMetricsBridge slot;

    CallbackRunner(KonyMetricsBridge slot) {
        this.slot = slot;
    }

    @Override
    public void run() {
        ApmEventThread.dispatchEvent(14, new Object[]{this.slot});
    }
}
