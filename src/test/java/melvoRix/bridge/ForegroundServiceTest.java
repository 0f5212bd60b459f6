package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvavo.android.KonyMain;
import com.solvavo.api.service.KonyForegroundService;
import com.solvavo.vm.LuaTable;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJavaScriptVM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

	@After
	public void stop() {
		KonyMain.jT(null);
	}

	@Test
	public void theNotificationsActionButtonReachesItsScriptCallback() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		ScriptCallback stop = new ScriptCallback();
		LuaTable action = new LuaTable();
		action.setTable("actionText", "Stop tracking");
		action.setTable("actionCallback", stop);
		LuaTable actions = new LuaTable();
		actions.add(action);
		LuaTable config = new LuaTable();
		config.setTable(ForegroundServiceManager.KEY_TITLE, "Tracking your trip");
		config.setTable(ForegroundServiceManager.KEY_ACTIONS, actions);
		// what startForegroundService does once its permissions are granted, before the service's start
		// stops at its hidden lookup
		ForegroundServiceManager.callApplyConfig(ForegroundServiceManager.getInstance(), config);

		// the action button's broadcast, to the receiver that the manifest declares
		Intent button = new Intent(main, ForegroundServiceManager.KonyForegroundServiceBroadcastReceiver.class);
		button.putExtra(KonyForegroundService.actionTypeExtraKey, KonyForegroundService.actionBroadcastType);
		button.putExtra(KonyForegroundService.notificationActionTitleKey, "Stop tracking");
		main.sendBroadcast(button);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, stop.calls.size());
	}
}
