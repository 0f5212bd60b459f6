/*
 * Casts to ShortcutManager; null passes through, and other types throw ClassCastException.
 */
package melvoRix.bridge;

public final class ShortcutManagers {

    public static android.content.pm.ShortcutManager asShortcutManager(Object instance) {
        return (android.content.pm.ShortcutManager) instance;
    }
}
