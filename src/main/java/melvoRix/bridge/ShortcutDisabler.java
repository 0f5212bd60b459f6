/*
 * Forwards to ShortcutManager.disableShortcuts with the id list and the message shown for the
 * disabled shortcuts.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutDisabler {
    public static void disableShortcuts(ShortcutManager manager, List shortcutIds, CharSequence disabledMessage) {
        manager.disableShortcuts(shortcutIds, disabledMessage);
    }
}
