/*
 * Casts an object to ShortcutManager; any other type throws ClassCastException.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

public final class ShortcutManagerHelper2 {
    public static ShortcutManager asShortcutManager(Object obj) {
        return (ShortcutManager) obj;
    }
}
