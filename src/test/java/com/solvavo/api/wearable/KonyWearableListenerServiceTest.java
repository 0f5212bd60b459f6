package com.solvavo.api.wearable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.util.ArrayList;
import java.util.List;

import melvoRix.bridge.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@RunWith(RobolectricTestRunner.class)
public class KonyWearableListenerServiceTest {

	@After
	public void stop() {
		KonyWearableListenerService.setMessageListener(null);
		KonyMain.jT(null);
	}

	@Test
	public void aMessageFromTheWatchReachesTheScriptsListener() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		ScriptCallback listener = new ScriptCallback();
		// what the wearable library's setWearableListener hands on, past its hidden function name
		KonyWearableListenerService.setMessageListener(listener);

		// Play services binds the service that the manifest declares for wearable messages
		Intent delivery = new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED", Uri.parse("wear://watch/balance"))
				.setPackage(main.getPackageName());
		ResolveInfo declared = main.getPackageManager().resolveService(delivery, 0);
		assertEquals(KonyWearableListenerService.class.getName(), declared.serviceInfo.name);
		Robolectric.setupService(KonyWearableListenerService.class).onMessageReceived(new MessageEvent() {
			public String getPath() {
				return "/balance";
			}

			public byte[] getData() {
				return "show".getBytes();
			}

			public String getSourceNodeId() {
				return "watch";
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, listener.calls.size());
		assertArrayEquals(new Object[] {"/balance", "show", "watch"}, listener.calls.get(0));
	}

	/** The Play services clients that the code makes. */
	@Implements(GoogleApiClient.class)
	public static class Clients {
		static final List<GoogleApiClient> made = new ArrayList<>();
		@RealObject GoogleApiClient client;

		@Implementation
		protected void __constructor__(Context context) {
			made.add(client);
		}
	}

	@Test
	@Config(shadows = Clients.class)
	public void askingForTheConnectedNodesLeavesNoClientConnected() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		WearableManager.getInstance().getConnectedNodes();
		GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
		assertFalse(Clients.made.get(0).isConnected());
	}
}
