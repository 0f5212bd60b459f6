/*
 * A static wrapper that registers the given channel with the notification manager.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelCreator {
   public static void createChannel(NotificationManager manager, NotificationChannel channel) {
      manager.createNotificationChannel(channel);
   }
}
