package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutHelper5 {

	public static void removeShortcuts(ShortcutManager shortcutManager, List<String> shortcutIds) {
		shortcutManager.removeDynamicShortcuts(shortcutIds);
	}
}
