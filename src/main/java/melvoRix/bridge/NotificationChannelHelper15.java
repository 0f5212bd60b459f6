/*
 * Static wrapper that turns the light setting of a NotificationChannel on or off.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper15 {
    public static void enableLights(NotificationChannel target, boolean enableLights) {
        target.enableLights(enableLights);
    }
}
