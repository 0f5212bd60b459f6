package com.solvavo.gcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

import melvoRix.bridge.ActionHandler3;

/**
 * The entry of Firebase Cloud Messaging (FcmRegistrationManager's push service): a message that
 * arrives goes, as the extras of an intent, the way KonyGCMBroadcastReceiver takes a push intent:
 * to the script's online callback with the application on screen, else into the notification.
 */
public class FcmMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent intent = new Intent();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        if (ActionHandler3.currentMode() == 1) {
            ArrayList payloads = ActionHandler3.extractPayloads(intent);
            ActionHandler3.showNotification((String[]) payloads.get(0), (String[]) payloads.get(1), null);
            return;
        }
        try {
            new KonyGCMBroadcastReceiver().showPushMessageNotification(this, intent);
        } catch (Throwable thrown) {
            throw FcmMessageService.<RuntimeException>rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it, as the receiver does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
