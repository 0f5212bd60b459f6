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
		SmsManager.markRegistered(owner, registration);

		if (registration.requestCode == 22) {
			synchronized (SmsManager.priorityRegistrations) {
				SmsManager.priorityRegistrations.add(registration);
			}
		} else {
			synchronized (SmsManager.regularRegistrations) {
				SmsManager.regularRegistrations.add(registration);
			}
		}

		synchronized (SmsManager.allRegistrations) {
			SmsManager.allRegistrations.add(registration);
		}
	}
}
