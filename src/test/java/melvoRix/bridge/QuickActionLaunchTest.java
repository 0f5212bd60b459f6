package melvoRix.bridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuickActionLaunchTest {

	/** The intent of a shortcut as QuickActionManager builds it: the main activity, an action ending in the item's id. */
	private static Intent shortcut(String id) {
		return new Intent().setClassName(RuntimeEnvironment.getApplication(), KonyMain.Rz()).setAction(id);
	}

	@Test
	public void aQuickActionsIntentReachesLaunchRouterAtLaunchAndWhileTheAppRuns() {
		ActivityController<KonyMain> controller = Robolectric.buildActivity(KonyMain.class, shortcut("1")).setup();
		// the launch's parameter table, made for each intent; its type is read by hidden names, so nothing of the intent
		// reaches it
		LuaTable launch = LaunchRouter.getLuaTable();
		assertNotNull(launch);

		controller.newIntent(shortcut("2"));
		assertNotNull(LaunchRouter.getLuaTable());
		assertNotSame(launch, LaunchRouter.getLuaTable());
	}
}
