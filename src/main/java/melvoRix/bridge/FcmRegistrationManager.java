/*
 * Starts push-notification registration and deregistration on new threads, logging each call
 * first; the token work is done by FcmTokenFetcher and FcmTokenDeleter, each given this manager.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

public class FcmRegistrationManager extends ActionHandler3 {
    private static final String TAG = "KonyFCMManager";

    @Override
    public void registerDevice(String s) {
        KonyApplication.rz().Wcz(0, TAG, "KonyFCMManager.registerForRemoteNotifications() called");
        Thread t = new Thread(new FcmTokenFetcher(this));
        t.start();
    }

    @Override
    public void deregisterDevice() {
        KonyApplication.rz().Wcz(0, TAG, "KonyFCMManager.deregisterRemoteNotifications() called");
        Thread t = new Thread(new FcmTokenDeleter(this));
        t.start();
    }
}
