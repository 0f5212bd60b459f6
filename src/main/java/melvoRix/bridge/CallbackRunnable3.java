package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;

/**
 * Calls an HttpRequest's state-change callback with the request, on the thread that runs the
 * scripts.
 */
class CallbackRunnable3 implements Runnable {
    final HttpRequest request;
    final Object callback;

    CallbackRunnable3(HttpRequest request, Object callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ((Function) this.callback).execute(new Object[]{this.request});
        } catch (Exception e) {
            KonyApplication.rz().logToNative(2, HttpRequest.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }
}
