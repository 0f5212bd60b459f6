/*
 * A static wrapper that registers the given channel with the given notification manager.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelHelper4 {
    public static void createChannel(NotificationManager notificationManager, NotificationChannel notificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
