/*
 * Static wrapper returning the identifier string of an Android ShortcutInfo.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutIds2 {
    public static String getShortcutId(ShortcutInfo shortcutInfo) {
        return shortcutInfo.getId();
    }
}
