/*
 * Sets a shortcut's short label and returns the same builder for chaining.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutLabelUtil {
    public static ShortcutInfo.Builder setShortLabel(ShortcutInfo.Builder builder, CharSequence label) {
        return builder.setShortLabel(label);
    }
}
