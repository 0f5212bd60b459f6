/*
 * Turns vibration on or off for an Android notification channel by passing the flag straight to
 * the channel.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class ChannelVibrationHelper {
    public static void setVibrationEnabled(NotificationChannel channel, boolean enabled) {
        channel.enableVibration(enabled);
    }
}
