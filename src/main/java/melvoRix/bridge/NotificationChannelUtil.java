package melvoRix.bridge;

import android.app.NotificationChannel;

/**
 * A utility class for handling notification channel capabilities.
 *
 */
public final class NotificationChannelUtil {
	
    /**
     * Thin static wrapper so callers can enable or disable vibration on a NotificationChannel.
     */
    public static void setVibrationEnabled(NotificationChannel instance, boolean vibration) {
        instance.enableVibration(vibration);
    }
}
