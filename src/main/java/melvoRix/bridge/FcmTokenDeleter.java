/*
 * Runnable that asks Firebase Messaging to delete this device's token and passes completion to an
 * FcmDeregisterListener built around this runnable.
 */
package melvoRix.bridge;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solvavo.android.KonyApplication;

class FcmTokenDeleter implements Runnable {
    final FcmRegistrationManager callback;

    FcmTokenDeleter(FcmRegistrationManager manager) {
        this.callback = manager;
    }

    @Override
    public void run() {
        try {
            FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new FcmDeregisterListener(this));
        } catch (Exception e) {
            KonyApplication.rz().Wcz(0, "KonyFCMManager", "" + e.toString());
            ActionHandler3.reportError(e.getLocalizedMessage());
        }
    }
}
