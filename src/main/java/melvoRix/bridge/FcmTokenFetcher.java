/*
 * Requests the current Firebase Cloud Messaging token and leaves its completion to an
 * FcmRegistrationListener. An exception thrown while starting the request is logged and its
 * message is passed to ActionHandler3.reportError.
 */
package melvoRix.bridge;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solvavo.android.KonyApplication;

class FcmTokenFetcher implements Runnable {
    final FcmRegistrationManager owner;

    FcmTokenFetcher(FcmRegistrationManager fcmRegistrationManager) {
        this.owner = fcmRegistrationManager;
    }

    @Override
    public void run() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmRegistrationListener(this));
        } catch (Exception ex) {
            KonyApplication.rz().Wcz(0, "KonyFCMManager", "" + ex.toString());
            ActionHandler3.reportError(ex.getLocalizedMessage());
        }
    }
}
