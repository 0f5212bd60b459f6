/*
 * Static wrapper that turns a notification channel's lights on or off.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class ChannelLightsHelper {
    public static void setLightsEnabled(NotificationChannel notificationChannel, boolean z) {
        notificationChannel.enableLights(z);
    }
}
