package melvoRix.bridge;

import android.app.NotificationChannel;

/**
 * Minimal accessor for NotificationChannel light configuration.
 */
public final class NotificationLightHelper {

    public static void setLightsEnabled(NotificationChannel channel, boolean enabled) {
        channel.enableLights(enabled);
    }
}
