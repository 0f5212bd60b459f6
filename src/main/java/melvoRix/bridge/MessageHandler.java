/*
 * Handler on the given looper. Messages with what 1 or 7 go to uqz on the object fz returns. What
 * 6 removes any pending what-1 messages that carry the same obj from the bridge's handler. Other
 * codes are ignored.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvavo.android.KonyMain;

class MessageHandler extends Handler {
    final JsBridge bridge;

    MessageHandler(JsBridge bridge, Looper looper) {
        super(looper);
        this.bridge = bridge;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1 || message.what == 7) {
            KonyMain.fz().uqz(message);
        } else if (message.what == 6) {
            JsBridge.getHandler(this.bridge).removeMessages(1, message.obj);
        }
    }
}
