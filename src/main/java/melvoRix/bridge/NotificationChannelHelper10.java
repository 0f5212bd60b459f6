/*
 * Forwards one call that sets whether a notification channel shows a badge.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper10 {
  public static void setShowBadge(NotificationChannel notificationChannel, boolean show) {
    notificationChannel.setShowBadge(show);
  }
}
