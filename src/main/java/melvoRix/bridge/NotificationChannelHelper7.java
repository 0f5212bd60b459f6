/*
 * Registers the given notification channel with the given NotificationManager through a single
 * static call.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelHelper7 {
    public static void createChannel(NotificationManager nm, NotificationChannel channel) {
        nm.createNotificationChannel(channel);
    }
}
