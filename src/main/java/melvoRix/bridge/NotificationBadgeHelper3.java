package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationBadgeHelper3 {

    /**
     * Sets the show badge.
     * @param notificationChannel input parameter
     * @param showBadge input parameter
     */
    public static void setBadgeEnabled(NotificationChannel notificationChannel, boolean showBadge) {
        notificationChannel.setShowBadge(showBadge);
    }
}
