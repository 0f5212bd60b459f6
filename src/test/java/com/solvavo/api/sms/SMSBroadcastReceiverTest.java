package com.solvavo.api.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import melvoRix.bridge.SmsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastReceiverTest {

	/** What a script's callback receives, call after call. */
	static class Callback extends Function {
		final List<LuaTable> received = new ArrayList<>();

		@Override
		public synchronized Object[] execute(Object[] args) {
			received.add((LuaTable) args[0]);
			return null;
		}
	}

	/** Play services' Status goes into the intent's extras; the stand-in's needs to be storable there. */
	static class StoredStatus extends Status implements Serializable {
		StoredStatus(int code) {
			super(code);
		}
	}

	@After
	public void playServicesAreMissingAgain() {
		GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
		SmsManager.retrieverListeners.clear();
		SmsManager.allListeners.clear();
		KonyMain.jT(null);
	}

	@Test
	public void anSmsThatPlayServicesRetrievesReachesTheCallbackTheScriptGaveToRetrieveSms() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		// The start-up would make the engine, but stops at its first hidden lookup under Robolectric.
		KonyMain.jT(new KonyJavaScriptVM());
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Callback callback = new Callback();
		// the script's kony.phone.retrieveSMS(callback): the retriever listens by default
		KonyJSVM.callFunction("phone", "retrieveSMS", new Object[] {callback});

		Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
		sms.putExtra(SmsRetriever.EXTRA_STATUS, new StoredStatus(CommonStatusCodes.SUCCESS));
		sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is 123456 FA+9qCX9VSu");
		new SMSBroadcastReceiver().onReceive(main, sms);
		shadowOf(Looper.getMainLooper()).idle();

		// first the listener's registration, then the SMS
		assertEquals(2, callback.received.size());
		LuaTable retrieved = callback.received.get(1);
		assertEquals("SMS_RETRIEVED_SUCCESSFULLY", ((LuaTable) retrieved.getTable("status")).getTable("message"));
		assertEquals("<#> Your code is 123456 FA+9qCX9VSu", ((LuaTable) retrieved.getTable("SMS")).getTable("message"));

		// listening again, then the listeners cleared: the next SMS and the retriever's time-out reach no callback
		KonyJSVM.callFunction("phone", "retrieveSMS", new Object[] {callback});
		KonyJSVM.callFunction("phone", "clearSmsListeners", new Object[0]);
		new SMSBroadcastReceiver().onReceive(main, sms);
		Intent timeout = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
		timeout.putExtra(SmsRetriever.EXTRA_STATUS, new StoredStatus(CommonStatusCodes.TIMEOUT));
		new SMSBroadcastReceiver().onReceive(main, timeout);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, callback.received.size());
	}

	@Test
	public void aListenerTypeOtherThanRetrieverOrConsentListensWithTheRetriever() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Callback callback = new Callback();
		LuaTable config = new LuaTable();
		config.setTable("SMSListenerType", 24.0); // neither the retriever (23) nor user consent (22)
		KonyJSVM.callFunction("phone", "retrieveSMS", new Object[] {callback, config});
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, callback.received.size());
		assertEquals("SMS_LISTENER_REGISTRATION_SUCCESS", ((LuaTable) callback.received.get(0).getTable("status")).getTable("message"));
	}

	@Test
	public void eachConsentDialogShownWhileAnotherIsOpenAnswersItsOwnCallback() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		List<Callback> callbacks = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			Callback callback = new Callback();
			callbacks.add(callback);
			LuaTable config = new LuaTable();
			config.setTable("SMSListenerType", 22.0); // user consent
			KonyJSVM.callFunction("phone", "retrieveSMS", new Object[] {callback, config});
		}
		shadowOf(Looper.getMainLooper()).idle();
		Intent consent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
		consent.putExtra(SmsRetriever.EXTRA_STATUS, new StoredStatus(CommonStatusCodes.SUCCESS));
		consent.putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, new Intent("consent"));

		// two dialogs open, the first answered, then a third opened while the second is still open
		new SMSBroadcastReceiver().onReceive(main, consent);
		new SMSBroadcastReceiver().onReceive(main, consent);
		int second = shadowOf(main).getNextStartedActivityForResult().requestCode; // the latest first
		int first = shadowOf(main).getNextStartedActivityForResult().requestCode;
		SmsManager.getInstance().onActivityResult(first, android.app.Activity.RESULT_CANCELED, null);
		new SMSBroadcastReceiver().onReceive(main, consent);
		int third = shadowOf(main).getNextStartedActivityForResult().requestCode;
		SmsManager.getInstance().onActivityResult(second, android.app.Activity.RESULT_CANCELED, null);
		SmsManager.getInstance().onActivityResult(third, android.app.Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();

		// each callback: its registration, then its own dialog's answer
		for (Callback callback : callbacks) {
			assertEquals(2, callback.received.size());
		}
	}
}
