package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationBadgeHelper {

    /**
     * Sets whether notifications posted to this channel show badges.
     */
    public static void setShowBadge(NotificationChannel channel, boolean show) {
        channel.setShowBadge(show);
    }
}
