/*
 * Toggles vibration on an Android notification channel by forwarding to enableVibration.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class ChannelHelper {

    public static void setVibrationEnabled(NotificationChannel ch, boolean vibrationEnabled){
        ch.enableVibration(vibrationEnabled);
    }

}
