/*
 * Gets script responses and callbacks through KonyMain with a 3500 limit. fetchResponse posts a
 * deferred call, waits while holding the InputField's lock, then returns whatever response holds.
 * scheduleCallback stores a callback, posts a request, and hands this task with 3500 to
 * KonyMain.Jb.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class TimedCallbackTask implements Runnable {

    final InputField outer;

    public SignalingRunnable task;
    public String response;
    public Object result;

    TimedCallbackTask(InputField outer) {
        this.outer = outer;
    }

    public String fetchResponse(String param) {
        synchronized (outer) {
            SignalingRunnable runnable = new SignalingRunnable(new DeferredCallTask2(this, param), false);
            task = runnable;
            KonyMain.yb(runnable);
            task.awaitWithTimeout(3500);
        }
        return response;
    }

    @Override
    public void run() {
        Object result = this.result;
        if (result != null) {
            InputField.deliverResult(this.outer, null, null, result);
        }
        this.result = null;
    }

    void scheduleCallback(String param, Object callback) {
        result = callback;
        KonyMain.yb(new CallbackRequestTask(this, param));
        KonyMain.Jb(this, null, 3500L);
    }
}
