package melvoRix.bridge;

import android.content.pm.ShortcutManager;

/**
 * Casts an object to ShortcutManager.
 */
public final class ShortcutManagerHelper3 {

    public static ShortcutManager asShortcutManager(Object value) {
        return (ShortcutManager)value;
    }
}
