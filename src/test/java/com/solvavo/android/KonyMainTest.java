package com.solvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentMethodToken;
import com.google.android.gms.wallet.PaymentsClient;
import com.solvavo.api.sms.SMSBroadcastReceiver;
import com.solvavo.ffi.KonyActivityLifeCycleListener;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvoRix.bridge.ActivityListenerDispatcher;
import melvoRix.bridge.DrawerToggleListener;
import melvoRix.bridge.GooglePayManager;
import melvoRix.bridge.SmsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class KonyMainTest {

	/** What a script's callback receives, call after call, as the engine runs it now or later. */
	static class Callback extends Function {
		final List<Object> received = new ArrayList<>();

		@Override
		public synchronized Object[] execute(Object[] args) {
			received.add(args[0]);
			return null;
		}

		@Override
		public synchronized void executeAsync(Object[] args) {
			received.add(args[0]);
		}
	}

	static class Events extends KonyActivityLifeCycleListener {
		final List<String> heard = new ArrayList<>();

		@Override
		public void onStart() {
			heard.add("start " + KonyMain.XT + " " + KonyMain.Vd);
		}

		@Override
		public void onStop() {
			heard.add("stop " + KonyMain.XT + " " + KonyMain.Vd);
		}

		@Override
		public void onNewIntent(Intent intent) {
			heard.add("new intent " + intent.getAction());
		}
	}

	/** Play services' Status goes into the intent's extras; the stand-in's needs to be storable there. */
	static class StoredStatus extends Status implements Serializable {
		StoredStatus(int code) {
			super(code);
		}
	}

	private final Events events = new Events();
	private final Events hostEvents = new Events();

	@After
	public void tearDown() {
		KonyMain.removeActivityLifeCycleListener(events);
		ActivityListenerDispatcher.removeListener(hostEvents);
		GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
		PaymentsClient.paymentData = null;
		GooglePayManager.getInstance().reset();
		SmsManager.userConsentListeners.clear();
		SmsManager.allListeners.clear();
		KonyMain.jT(null);
	}

	@Test
	public void aListenerHearsTheActivityStartStopAndNewIntentWithTheForegroundState() {
		KonyMain.addActivityLifeCycleListener(events);
		// the React Native host's listener (StopTarget) goes to ActivityListenerDispatcher
		ActivityListenerDispatcher.addListener(hostEvents);
		ActivityController<KonyMain> controller = Robolectric.buildActivity(KonyMain.class).setup();
		controller.newIntent(new Intent("quick action"));
		controller.pause().stop();
		assertEquals(Arrays.asList("start 1 true", "new intent quick action", "stop 0 false"), events.heard);
		assertEquals(events.heard, hostEvents.heard);
	}

	@Test
	public void aConsentSmsThatCameInTheBackgroundShowsItsDialogOnStartAndTheAnswerReachesTheCallback() {
		ActivityController<KonyMain> controller = Robolectric.buildActivity(KonyMain.class).setup();
		KonyMain main = controller.get();
		// The start-up would make the engine, but stops at its first hidden lookup under Robolectric.
		KonyMain.jT(new KonyJavaScriptVM());
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Callback callback = new Callback();
		LuaTable config = new LuaTable();
		config.setTable("SMSListenerType", 22.0); // SmsManager's user consent listener type
		// what the script's retrieveSMS(callback, config) hands on
		SmsManager.getInstance().startSmsListener(new Object[] {callback, config});
		controller.pause().stop();

		Intent consent = new Intent("consent");
		Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
		sms.putExtra(SmsRetriever.EXTRA_STATUS, new StoredStatus(CommonStatusCodes.SUCCESS));
		sms.putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
		new SMSBroadcastReceiver().onReceive(main, sms);
		ShadowActivity shadow = shadowOf(main);
		assertNull(shadow.getNextStartedActivityForResult());

		controller.restart().resume();
		ShadowActivity.IntentForResult dialog = shadow.getNextStartedActivityForResult();
		assertSame(consent, dialog.intent);
		shadow.receiveResult(consent, Activity.RESULT_OK,
				new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is 654321"));
		shadowOf(Looper.getMainLooper()).idle();

		// first the listener's registration, then the SMS that the user let the app read
		assertEquals(2, callback.received.size());
		LuaTable retrieved = (LuaTable) callback.received.get(1);
		assertEquals("Your code is 654321", ((LuaTable) retrieved.getTable("SMS")).getTable("message"));
	}

	@Test
	public void aTapOnTheDrawerToggleBeforeTheActivityHasAFormDoesNothing() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		assertNull(KonyMain.getFormController(main));
		new DrawerToggleListener(main).onClick(null);
	}

	@Test
	public void aPaymentThatThePaymentSheetCompletesReachesTheScriptCallback() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		PaymentsClient.paymentData = new PaymentData("transaction 7", new PaymentMethodToken("token 7"), null, null);
		LuaTable merchant = new LuaTable();
		merchant.setTable("merchantID", "merchant 1");
		merchant.setTable("merchantName", "Merchant");
		LuaTable price = new LuaTable();
		price.setTable("price", 12.5);
		LuaTable summary = new LuaTable();
		summary.setTable("currencyCode", "USD");
		summary.setTable("priceDetails", price);
		LuaTable request = new LuaTable();
		request.setTable("merchantInfo", merchant);
		request.setTable("paymentSummary", summary);
		Callback callback = new Callback();
		// what the script's getPaymentData(request, callback) hands on
		GooglePayManager.getInstance().requestPaymentData(request, callback, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, callback.received.size());
		LuaTable payment = (LuaTable) callback.received.get(0);
		assertEquals("transaction 7", payment.getTable("transactionID"));
		assertEquals("token 7", payment.getTable("paymentToken"));
	}
}
