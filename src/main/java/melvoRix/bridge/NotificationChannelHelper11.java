/*
 * Sets a NotificationChannel's description by passing it to the platform method.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper11 {
    public static void setDescription(NotificationChannel channel, String description) {
        channel.setDescription(description);
    }
}
