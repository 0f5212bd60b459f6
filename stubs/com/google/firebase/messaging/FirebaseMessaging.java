// Stand-in for Firebase Cloud Messaging's FirebaseMessaging. The registration token is made here:
// random, kept until deleteToken clears it; the next getToken makes a new one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final SecureRandom random = new SecureRandom();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        task.setResult(currentToken());
        return task;
    }

    private synchronized String currentToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        return token;
    }

    public Task<Void> deleteToken() {
        clearToken();
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }

    private synchronized void clearToken() {
        token = null;
    }
}
