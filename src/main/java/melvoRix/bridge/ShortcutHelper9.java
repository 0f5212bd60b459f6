/*
 * Static wrapper that adds dynamic shortcuts through ShortcutManager and returns the manager's
 * boolean result unchanged.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutHelper9 {
    public static boolean addDynamicShortcuts(ShortcutManager shortcutManager, List shortcuts) {
        return shortcutManager.addDynamicShortcuts(shortcuts);
    }
}
