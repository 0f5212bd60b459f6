/*
 * Static pass-through that sets whether a NotificationChannel shows a badge.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationBadgeHelper2 {

  public static void setShowBadge(NotificationChannel channel, boolean show) {
    channel.setShowBadge(show);
  }
}
