/*
 * Static wrapper that turns a channel's notification light on or off through
 * NotificationChannel.enableLights.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper13 {

    public static void setLightsEnabled(NotificationChannel channel, boolean enabled) {
        channel.enableLights(enabled);
    }

}
