package com.ffi.checkpermissions;

import android.app.NotificationManager;
import android.content.Context;

import com.solvavo.android.KonyMain;

/**
 * Answers whether the user lets the app post notifications.
 */
public class CheckPermissions {

    /**
     * False when notifications are blocked for the app in the system settings.
     */
    public static boolean checkAppPushPermissions() {
        Context context = KonyMain.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled();
    }
}
