package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.gcm.FcmMessageService;
import com.solvavo.vm.LuaTable;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push: the script's callbacks are what the push library's setCallbacks hands to ActionHandler3
 * (past the library's hidden function names); the engine's part is set as the start-up would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

	private KonyMain main;

	@Before
	public void start() {
		ActionHandler3.clear();
		main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
	}

	@After
	public void stop() {
		ActionHandler3.clear();
		KonyApplication.pushNotificationType = 0;
		KonyMain.ij(main);
		KonyMain.jT(null);
	}

	private static void setCallback(String key, ScriptCallback callback) {
		LuaTable callbacks = new LuaTable();
		callbacks.setTable(key, callback);
		assertEquals(0, ActionHandler3.processArgs(new Object[] {callbacks}));
	}

	@Test
	public void aFirebaseMessageWithTheAppOnScreenReachesTheOnlineCallback() throws Exception {
		ScriptCallback online = new ScriptCallback();
		setCallback(ActionHandler3.KEY_ONLINE_NOTIFICATION, online);

		// Firebase hands its messages to the service that the manifest declares for them
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(main.getPackageName());
		ResolveInfo declared = main.getPackageManager().resolveService(event, 0);
		assertEquals(FcmMessageService.class.getName(), declared.serviceInfo.name);
		Bundle data = new Bundle();
		data.putString("message", "Transfer received");
		Robolectric.setupService(FcmMessageService.class).onMessageReceived(new RemoteMessage(data));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, online.calls.size());
		assertEquals("Transfer received", ((LuaTable) online.calls.get(0)[0]).getTable("message"));
	}

	@Test
	public void registeringWithFirebaseHandsTheTokenToTheRegisteredCallback() throws Exception {
		KonyApplication.pushNotificationType = ActionHandler3.PUSH_TYPE_FCM;
		// an app that targets API 32 registers at once; from 33 on the permission request stops in PermissionHelper
		KonyMain.wo = 32;
		ScriptCallback registered = new ScriptCallback();
		setCallback(ActionHandler3.KEY_ON_REGISTERED, registered);

		// the push library's register function and its sender id key are hidden names ("")
		LuaTable options = new LuaTable();
		options.setTable("", "sender");
		KonyJSVM.callFunction(JSLibraryRegistry.PushLibraryName, "", new Object[] {options});
		for (int i = 0; i < 100 && registered.calls.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(1, registered.calls.size());
		assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), registered.calls.get(0)[0]);
	}

	@Test
	public void theSettingsPushTypeChoosesTheServiceThatDeregisters() throws Exception {
		KonyApplication.pushNotificationType = ActionHandler3.PUSH_TYPE_HUAWEI;
		ScriptCallback deregistered = new ScriptCallback();
		setCallback(ActionHandler3.KEY_ON_DEREGISTERED, deregistered);

		// the push library's deregistration once the notification permission is granted
		new VmListenerAdapter(new VmLibrary()).onPermissionGranted();
		for (int i = 0; i < 100 && deregistered.calls.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Push Kit's AAID deletion succeeds; the broadcast of the default type would stop at its hidden lookup
		assertEquals(1, deregistered.calls.size());
	}

	@Test
	public void anActionGivenItsIdAndLabelGoesOnToBeStored() {
		LuaTable action = new LuaTable();
		action.setTable("actionId", "reply");
		action.setTable("label", "Reply");

		// the settings library's function names are hidden (""), so its first one, createAction, takes the
		// call; the action's store opens its database by a hidden class name, where the call stops
		FormsOnScreenTest.upToTheHiddenLookup(() -> {
			try {
				KonyJSVM.callFunction(JSLibraryRegistry.NotificationSettingsLibraryName, "", new Object[] {action});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
