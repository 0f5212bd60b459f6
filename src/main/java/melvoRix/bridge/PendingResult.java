/*
 * Offers two result paths, each tied to 3500 ms. postWithTimeout stores a value, posts a notifier
 * for the key, and hands this object to KonyMain.Jb with 3500. When run, it dispatches any value
 * still stored to the owner. waitForResult posts a script-load task under the owner's lock, waits
 * up to 3500 ms, and returns the result field.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class PendingResult implements Runnable {
    public SignalingRunnable task;
    public Object value;
    public String result;
    final ActionHandler owner;

    PendingResult(ActionHandler owner) {
        this.owner = owner;
    }

    void postWithTimeout(String key, Object value) {
        this.value = value;
        KonyMain.yb(new ProviderNotifier(this, key));
        KonyMain.Jb(this, null, 3500L);
    }

    @Override
    public void run() {
        Object v = this.value;
        if (v != null) {
            ActionHandler.dispatchResult(this.owner, null, null, v);
        }
        // Clearing the value makes later runs no-ops until a new value is posted.
        this.value = null;
    }

    public String waitForResult(String key) {
        synchronized (this.owner) {
            ScriptLoadTask t = new ScriptLoadTask(this, key);
            this.task = new SignalingRunnable(t, false);
            KonyMain.yb(this.task);
            this.task.awaitWithTimeout(3500);
        }
        return this.result;
    }
}
