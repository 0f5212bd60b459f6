package melvoRix.bridge;

import android.os.Message;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vmintf.KonyJavaScriptVM;

/**
 * Hands an HttpRequest's message to the script engine on the thread that runs the scripts.
 */
class MessageDelivery implements Runnable {
    final HttpRequest request;
    final Message message;

    MessageDelivery(HttpRequest request, Message message) {
        this.request = request;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            new KonyJavaScriptVM().uqz(this.message);
        } catch (Exception e) {
            KonyApplication.rz().logToNative(2, HttpRequest.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }
}
