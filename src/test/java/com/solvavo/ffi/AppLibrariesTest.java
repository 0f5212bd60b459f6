package com.solvavo.ffi;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.solvavo.android.KonyMain;
import com.solvavo.vmintf.KonyJSVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLibrariesTest {

	@Test
	public void aScriptAsksWhetherTheUserLetsTheAppPostNotifications() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

		shadowOf(manager).setNotificationsEnabled(false);
		assertArrayEquals(new Object[] {false, 0.0}, KonyJSVM.callFunction("NSNotificationSetting", "checkSettings", new Object[0]));

		shadowOf(manager).setNotificationsEnabled(true);
		assertArrayEquals(new Object[] {true, 0.0}, KonyJSVM.callFunction("NSNotificationSetting", "checkSettings", new Object[0]));
	}
}
