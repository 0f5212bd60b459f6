/*
 * Casts an Object to ShortcutManager; any other type throws ClassCastException.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

public final class ShortcutManagerHelper {
    public static ShortcutManager cast(Object service) {
        return (ShortcutManager) service;
    }
}
