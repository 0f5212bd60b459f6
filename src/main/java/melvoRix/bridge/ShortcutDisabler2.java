package melvoRix.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutDisabler2 {
   public static void disableShortcuts(ShortcutManager manager, List list) {
      manager.disableShortcuts(list);
   }
}
