/*
 * Returns the id of an Android ShortcutInfo. A null argument throws NullPointerException.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutIdExtractor {

  public static String extractId(ShortcutInfo info) {
    return info.getId();
  }

}
