/*
 * Static pass-throughs to the NotificationChannel setters for the badge flag and the description.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {
    public static void setShowBadge(NotificationChannel notificationChannel, boolean z) {
        notificationChannel.setShowBadge(z);
    }

    public static void setChannelDescription(NotificationChannel channel, String description) {
        channel.setDescription(description);
    }
}
