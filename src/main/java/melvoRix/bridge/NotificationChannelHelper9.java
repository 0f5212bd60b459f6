/*
 * Turns vibration on or off for a notification channel by forwarding the flag.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper9 {
    public static void setVibrationEnabled(NotificationChannel channel, boolean enabled) {
        channel.enableVibration(enabled);
    }
}
