/*
 * Passes a list of shortcut ids to ShortcutManager.enableShortcuts without changing it.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutUtils
{
    public static void enableShortcuts(ShortcutManager manager, List ids)
    {
        manager.enableShortcuts(ids);
    }
}
