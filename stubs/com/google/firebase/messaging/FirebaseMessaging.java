// Stand-in for Firebase Cloud Messaging's FirebaseMessaging. No messaging service is reachable
// here, so getting or deleting the registration token fails with SERVICE_NOT_AVAILABLE.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    private static <T> Task<T> unavailable() {
        Task<T> task = new Task<>();
        task.setException(new IOException("SERVICE_NOT_AVAILABLE"));
        return task;
    }

    public Task<String> getToken() {
        return unavailable();
    }

    public Task<Void> deleteToken() {
        return unavailable();
    }
}
