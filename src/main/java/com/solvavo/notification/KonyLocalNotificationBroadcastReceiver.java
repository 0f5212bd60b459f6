package com.solvavo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import melvoRix.bridge.ActionHandler3;
import melvoRix.bridge.ColorParser;
import melvoRix.bridge.NativeCallHandler;

/**
 * The local notification receiver: the alarm that NativeCallHandler.scheduleAlarm sets for a
 * notification of kony.localnotifications.create fires here. With the application on screen the
 * script's online callback gets the notification; else the notification that the intent's extras
 * describe (id, message, title, category, priority, visibility, background colour, vibrate) is
 * posted, and tapping it opens the application with the same extras.
 * The senders write the extras under hidden keys; the keys here are the names of the same fields
 * in the script's tables (NativeCallHandler's KEY_ constants).
 */
public class KonyLocalNotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "KonyLocalNotificationBroadcastReceiver";
    private static final String CHANNEL_ID = "KonyLocalNotification";

    private static final String KEY_NOTIFICATION_ID = "notificationId";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_VISIBILITY = "visibility";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String KEY_VIBRATE = "vibrate";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String notificationId = extras.getString(KEY_NOTIFICATION_ID);
        String message = extras.getString(KEY_MESSAGE);
        String title = extras.getString(KEY_TITLE);
        String category = extras.getString(KEY_CATEGORY_ID);

        if (KonyMain.getActContext() != null) {
            LuaTable table = new LuaTable();
            if (notificationId != null) {
                table.setTable(KEY_NOTIFICATION_ID, notificationId);
            }
            if (message != null) {
                table.setTable(KEY_MESSAGE, message);
            }
            if (title != null) {
                table.setTable(KEY_TITLE, title);
            }
            if (category != null) {
                table.setTable(KEY_CATEGORY_ID, category);
            }
            try {
                NativeCallHandler.fireOnlineCallback(table);
            } catch (Exception e) {
                KonyApplication.rz().logToNative(2, TAG, "online callback failed: " + e.getMessage());
            }
            return;
        }

        int id = notificationId != null ? notificationId.hashCode() : 0;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        boolean vibrate = extras.getBoolean(KEY_VIBRATE, false);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    ActionHandler3.toImportance(extras.getInt(KEY_PRIORITY, 0)));
            channel.enableVibration(vibrate);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
            builder.setPriority(extras.getInt(KEY_PRIORITY, Notification.PRIORITY_DEFAULT));
            if (vibrate) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (extras.containsKey(KEY_VISIBILITY)) {
            builder.setVisibility(extras.getInt(KEY_VISIBILITY));
        }
        Integer color = ColorParser.parseColor(extras.getString(KEY_BACKGROUND_COLOR));
        if (color != null) {
            builder.setColor(color);
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtras(extras);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
