/*
 * Receives the outcome of a wearable sendMessage call and reports it to the MessageItem as a
 * result code.
 */
package melvoRix.bridge;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.solvavo.android.KonyApplication;

class MessageResultCallback implements ResultCallback<MessageApi.SendMessageResult> {
    final MessageItem listener;

    MessageResultCallback(MessageItem listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
        // Success stores code 0. A failure logs the raw status code and stores the value that
        // CallbackTask.mapStatusCode gives for it.
        if (sendMessageResult.getStatus().isSuccess()) {
            this.listener.setResultCode(0);
        } else {
            KonyLogger2 logger = KonyApplication.rz();
            logger.logToNative(2, WearableManager.TAG, "ERROR: failed to sendMessage, status code: " + sendMessageResult.getStatus().getStatusCode());
            this.listener.setResultCode(CallbackTask.mapStatusCode(sendMessageResult.getStatus().getStatusCode()));
        }
        // release is called on both paths, after the result code has been set.
        this.listener.release();
    }
}
