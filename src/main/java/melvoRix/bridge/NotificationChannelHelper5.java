/*
 * Exposes NotificationChannel.enableVibration as a static call that turns a channel's vibration on
 * or off.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper5 {
  public static void setVibrationEnabled(NotificationChannel notificationChannel, boolean vibrationFlag) {
    notificationChannel.enableVibration(vibrationFlag);
  }

}
