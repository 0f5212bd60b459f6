package melvoRix.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelHelper16 {

    /**
     * Creates the notification channel.
     *
     * @param notificationManager the notification manager
     * @param notificationChannel the notification channel configuration
     */
    public static void createChannel(NotificationManager notificationManager, NotificationChannel notificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
