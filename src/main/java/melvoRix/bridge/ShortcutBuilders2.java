/*
 * Sets the intent on a ShortcutInfo.Builder and returns the builder that setIntent returns, so
 * calls can be chained.
 */
package melvoRix.bridge;

import android.content.Intent;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilders2 {
    public static ShortcutInfo.Builder withIntent(ShortcutInfo.Builder builder, Intent intent) {
        return builder.setIntent(intent);
    }
}
