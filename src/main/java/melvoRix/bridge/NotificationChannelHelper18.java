/*
 * Forwards a vibration flag to NotificationChannel.enableVibration for the given channel.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper18 {
    public static void setVibrationEnabled(NotificationChannel notificationChannel, boolean z) {
        notificationChannel.enableVibration(z);
    }
}
