/*
 * Sets the user-visible description of a notification channel, as shown in the system's channel
 * settings.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelDescriptor
{
    public static void setChannelDescription(final NotificationChannel notificationChannel, final String description) {
        notificationChannel.setDescription(description);
    }
}
