/*
 * Thin wrapper that turns the badge on or off for a NotificationChannel.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationBadgeUtil {
    public static void setShowBadge(NotificationChannel channel, boolean show) {
        channel.setShowBadge(show);
    }
}
