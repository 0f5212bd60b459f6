/*
 * After SMS listener registration succeeds, logs it, sets the registration's flags to 1 and
 * delivers the callback through SmsManager. It then adds the registration to userConsentListeners
 * when requestCode is 22, or to retrieverListeners otherwise. Every registration also goes into
 * allListeners. Each list is locked on itself while it is changed.
 */
package melvoRix.bridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.solvavo.android.KonyApplication;

class SmsListenerSuccessHandler implements OnSuccessListener<Void> {
	final SmsManager owner;
	final IntentConfig registration;

	SmsListenerSuccessHandler(SmsManager owner, IntentConfig registration) {
		this.owner = owner;
		this.registration = registration;
	}

	@Override
	public void onSuccess(Void paramVoid) {
		KonyApplication.rz()
				.Wcz(0, "SMSManager", "SMS Listener registration success...");
		registration.flags = 1;
		SmsManager.deliverCallback(owner, registration);

		if (registration.requestCode == 22) {
			synchronized (SmsManager.userConsentListeners) {
				SmsManager.userConsentListeners.add(registration);
			}
		} else {
			synchronized (SmsManager.retrieverListeners) {
				SmsManager.retrieverListeners.add(registration);
			}
		}

		synchronized (SmsManager.allListeners) {
			SmsManager.allListeners.add(registration);
		}
	}
}
