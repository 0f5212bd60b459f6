/*
 * Static wrapper that disables the shortcuts with the given ids through ShortcutManager, passing
 * the message to show for them.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutHelper {
    public static void disableShortcuts(ShortcutManager shortcutManager, List shortcutIds, CharSequence disabledMessage) {
        shortcutManager.disableShortcuts(shortcutIds, disabledMessage);
    }
}
