/*
 * Static wrapper returning what ShortcutManager.getDynamicShortcuts reports, as a raw List.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutHelper7 {
    public static List getDynamicShortcuts(ShortcutManager shortcutManager) {

        return shortcutManager.getDynamicShortcuts();

    }

}
