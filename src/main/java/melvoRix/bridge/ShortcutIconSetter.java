/*
 * Static helper that sets an icon on a ShortcutInfo.Builder and returns what setIcon returns, so
 * calls can be chained.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

public final class ShortcutIconSetter {
    /**
     * Sets the provided icon for ShortcutInfo.Builder
     */
    public static ShortcutInfo.Builder setIcon(final ShortcutInfo.Builder builder, final Icon icon) {
        return builder.setIcon(icon);
    }
}
