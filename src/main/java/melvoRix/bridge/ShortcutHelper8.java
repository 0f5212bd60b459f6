/*
 * Returns the shortcuts declared in the app manifest, as reported by ShortcutManager.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutHelper8 {
    public static List listManifestShortcuts(ShortcutManager sm) {
        return sm.getManifestShortcuts();
    }
}
