package com.solvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;

import melvoRix.bridge.ConnectionListener2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

	/** A connection listener as the net library is one: it counts the losses that it hears. */
	static class NetListener implements ConnectionListener2 {
		int lost;

		public void onDisconnected() {
			lost++;
		}

		public void onError(int networkType) {
		}
	}

	@Test
	public void aLostNetworkReachesTheListenersThatJoinedTheMainActivity() {
		ActivityController<KonyMain> started = Robolectric.buildActivity(KonyMain.class).setup();
		KonyMain main = started.get();
		NetListener net = new NetListener();
		// what the net library does once the script sets its callbacks (past its hidden function name)
		if (!main.zT(net)) {
			main.ib(net);
		}

		ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
		Network network = ShadowNetwork.newInstance(1);
		for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
			callback.onLost(network);
		}
		assertEquals(1, net.lost);

		started.pause().stop().destroy();
		assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
	}
}
