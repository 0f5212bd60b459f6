/*
 * A static wrapper that registers a notification channel with the given manager.
 * NotificationChannel needs Android API level 26 or later.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelHelper14 {
    public static void createNotificationChannel(NotificationManager manager, NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }
}
