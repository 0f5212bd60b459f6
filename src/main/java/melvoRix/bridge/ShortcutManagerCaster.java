/*
 * Casts an untyped object to ShortcutManager; an object of another type throws ClassCastException.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

public final class ShortcutManagerCaster {
	public static ShortcutManager asShortcutManager(Object shortCutManager2) {
		return (ShortcutManager) shortCutManager2;
	}
}
