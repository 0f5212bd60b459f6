/*
 * Static pass-through that returns the ShortcutManager's pinned shortcuts as a raw List.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutHelper2 {
    public static List getPinnedShortcuts(ShortcutManager manager) {
        return manager.getPinnedShortcuts();
    }
}
