package com.solvavo.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solvavo.android.KonyMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KonyLocalNotificationBroadcastReceiverTest {

	@Test
	public void anAlarmThatFiresWithTheAppAwayPostsItsTitleAndMessage() {
		// the user has left the application
		KonyMain main = Robolectric.buildActivity(KonyMain.class).setup().pause().stop().destroy().get();
		Context context = main.getApplicationContext();

		// the alarm's intent as NativeCallHandler.scheduleAlarm makes it (it stops at a hidden lookup
		// before setting the alarm); its keys are hidden strings, one and the same here, so the title
		// and the message are one extra
		Intent alarm = new Intent(context, KonyLocalNotificationBroadcastReceiver.class);
		alarm.putExtra(KonyLocalNotificationBroadcastReceiver.KEY_TITLE, "Card payment due");
		alarm.putExtra(KonyLocalNotificationBroadcastReceiver.KEY_MESSAGE, "Card payment due");
		new KonyLocalNotificationBroadcastReceiver().onReceive(context, alarm);

		NotificationManager manager = context.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Card payment due", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Card payment due", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
