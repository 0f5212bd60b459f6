/*
 * Handles failure of SMS listener registration: it logs the failure, sets the shared
 * IntentConfig's flags to 2, and passes it with the registrar to SmsManager.deliverCallback.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnFailureListener;
import com.solvavo.android.KonyApplication;

class SmsRegistrationFailureListener implements OnFailureListener {
    final SmsManager registrar;
    final IntentConfig state;

    SmsRegistrationFailureListener(SmsManager manager, IntentConfig state) {
        this.registrar = manager;
        this.state = state;
    }

    @Override
    public void onFailure(Exception exception) {
        KonyApplication.rz().Wcz(0, "SMSManager", "SMS listener registration failed...");
        // Flags are set on the shared object before delivery, so the callback sees the value 2.
        this.state.flags = 2;
        SmsManager.deliverCallback(this.registrar, this.state);
    }
}
