/*
 * Sets the user-visible description of an Android notification channel in one static call.
 */
package melvoRix.bridge;

import android.app.NotificationChannel;

public final class NotificationChannelHelper6 {

    public static void setChannelDescription(NotificationChannel channel, String channelDes) {
        channel.setDescription(channelDes);
    }

}
