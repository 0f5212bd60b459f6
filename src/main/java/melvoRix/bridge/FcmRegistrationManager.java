package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

public class FcmRegistrationManager extends RemoteNotificationManager {
    private static final String TAG = "KonyFCMManager";

    @Override
    public void registerForRemoteNotifications(String s) {
        KonyApplication.rz().Wcz(0, TAG, "KonyFCMManager.registerForRemoteNotifications() called");
        Thread t = new Thread(new FcmTokenFetcher(this));
        t.start();
    }

    @Override
    public void deregisterRemoteNotifications() {
        KonyApplication.rz().Wcz(0, TAG, "KonyFCMManager.deregisterRemoteNotifications() called");
        Thread t = new Thread(new FcmTokenDeleter(this));
        t.start();
    }
}
