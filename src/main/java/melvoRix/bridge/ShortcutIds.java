/*
 * Returns the string ID of a launcher shortcut through ShortcutInfo.getId.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutIds {
    public static String getShortcutId(ShortcutInfo shortcutInfo) {
        return shortcutInfo.getId();
    }
}
