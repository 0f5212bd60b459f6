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
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeCallHandler;
import melvoRix.bridge.NativeUtils;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.StringCursor;

/**
 * The local notification receiver: the alarm that NativeCallHandler.scheduleAlarm sets for a
 * notification of kony.localnotifications.create fires here. With the application on screen the
 * script's online callback gets the notification; else the notification that the intent's extras
 * describe (id, message, title, category, priority, visibility, background colour, vibrate) is
 * posted, and tapping it opens the application with the same extras.
 * The extras are read under the keys that NativeCallHandler.scheduleAlarm writes them under (the
 * same hidden strings, made the same way); the online callback's table has NativeCallHandler's keys.
 */
public class KonyLocalNotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "KonyLocalNotificationBroadcastReceiver";
    private static final String CHANNEL_ID = "KonyLocalNotification";

    static final String KEY_NOTIFICATION_ID;
    static final String KEY_MESSAGE;
    static final String KEY_TITLE;
    static final String KEY_CATEGORY_ID = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x5b55));
    static final String KEY_PRIORITY = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6ac6));
    static final String KEY_VISIBILITY;
    static final String KEY_BACKGROUND_COLOR = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5187),
            (short) (LazyKeyHolder.getKey() ^ 0x4fba));
    static final String KEY_VIBRATE;

    static {
        short idShift = (short) (SeedGenerator.getSeedInt() ^ 0x718a);
        int[] chars = new int[14];
        StringCursor cursor = new StringCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            chars[length] = codec.getValueAt(codec.getIndexOf(c) - (idShift + idShift + idShift + length));
            length++;
        }
        KEY_NOTIFICATION_ID = new String(chars, 0, length);

        short messageShift = (short) (LazyKeyHolder.getKey() ^ 0x25a0);
        short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x1528);
        chars = new int[7];
        cursor = new StringCursor("");
        length = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            chars[length] = codec.getValueAt(messageShift + length + codec.getIndexOf(c) - messageOffset);
            length++;
        }
        KEY_MESSAGE = new String(chars, 0, length);

        short titleShift = (short) (LazyKeyHolder.getKey() ^ 0xb98);
        chars = new int[5];
        cursor = new StringCursor("");
        length = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            chars[length] = codec.getValueAt(codec.getIndexOf(c) - (KeyTable.values[length % KeyTable.values.length] ^ titleShift + length));
            length++;
        }
        KEY_TITLE = new String(chars, 0, length);

        short visibilityShift = (short) (RandomSource.nextInt() ^ 0x2f00);
        short visibilityOffset = (short) (RandomSource.nextInt() ^ 0x2766);
        chars = new int[10];
        cursor = new StringCursor("");
        length = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            chars[length] = codec.getValueAt(codec.getIndexOf(c) - (visibilityShift + length) - visibilityOffset);
            length++;
        }
        KEY_VISIBILITY = new String(chars, 0, length);

        short vibrateShift = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff4be);
        chars = new int[7];
        cursor = new StringCursor("");
        length = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            chars[length] = codec.getValueAt(codec.getIndexOf(c) - (vibrateShift ^ length));
            length++;
        }
        KEY_VIBRATE = new String(chars, 0, length);
    }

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
                table.setTable(NativeCallHandler.KEY_NOTIFICATION_ID, notificationId);
            }
            if (message != null) {
                table.setTable(NativeCallHandler.KEY_MESSAGE, message);
            }
            if (title != null) {
                table.setTable(NativeCallHandler.KEY_TITLE, title);
            }
            if (category != null) {
                table.setTable(NativeCallHandler.KEY_CATEGORY_ID, category);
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
