package com.solvavo.ffi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.os.Looper;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vmintf.KonyJSVM;

import java.io.ByteArrayOutputStream;
import java.util.List;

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

	/** What a script's callback receives. */
	static class Callback extends Function {
		Object[] received;

		@Override
		public synchronized Object[] execute(Object[] args) {
			received = args;
			return null;
		}
	}

	@Test
	public void aScriptSetsTheStatusBarToTheAppsMintStyle() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		Callback callback = new Callback();
		KonyJSVM.callFunction("StatusBarSettings", "statusBarStyle", new Object[] {"MINT", callback});
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0xFFCFF3E3, main.getWindow().getStatusBarColor());
		assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
		assertEquals("NS_TASK_SUCCESS", ((List<?>) callback.received[0]).get(1));
	}

	@Test
	public void aScriptSharesAnImageThroughTheChooser() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		String dataUri = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

		Callback callback = new Callback();
		KonyJSVM.callFunction("NSSocialShare", "share", new Object[] {dataUri, "png", callback});
		assertEquals("NS_TASK_SUCCESS", ((List<?>) callback.received[0]).get(1));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		Uri stream = (Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
		assertEquals("bo.com.bmsc.bancamovil.fileprovider", stream.getAuthority());

	}
}
