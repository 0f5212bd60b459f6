/*
 * Casts an object to ShortcutManager. Any other type throws ClassCastException.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

public final class ShortcutHelper4 {

    public static ShortcutManager asShortcutManager(final Object object) {
        return (ShortcutManager) object;
    }
}
