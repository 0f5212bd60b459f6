// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the service that Firebase
// starts with the MESSAGING_EVENT intent to hand a message to the application; here nothing starts it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
