/*
 * Removes every dynamic shortcut published through the given shortcut manager.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

public final class ShortcutCleaner {
	public static void clearDynamicShortcuts(ShortcutManager manager) {
		manager.removeAllDynamicShortcuts();
	}
}
