/*
 * Removes all dynamic shortcuts through the given ShortcutManager.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

public final class ShortcutHelper6 {
    public static void clearDynamicShortcuts(ShortcutManager shortcutManager) {
        shortcutManager.removeAllDynamicShortcuts();
    }
}
