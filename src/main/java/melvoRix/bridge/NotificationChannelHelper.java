package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {
    public static void setShowBadge(NotificationChannel notificationChannel, boolean z) {
        notificationChannel.setShowBadge(z);
    }
}
