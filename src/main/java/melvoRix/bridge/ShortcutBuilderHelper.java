/*
 * Sets a ShortcutInfo.Builder's disabled message and returns the builder from setDisabledMessage.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderHelper {
    public static ShortcutInfo.Builder withDisabledMessage(final ShortcutInfo.Builder builder, final CharSequence disabledMessage) {
        return builder.setDisabledMessage(disabledMessage);
    }
}
