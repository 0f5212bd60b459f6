/*
 * Builds a ShortcutInfo from the given builder in one static call.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderKt {
    public static ShortcutInfo build(ShortcutInfo.Builder builder) {
        return builder.build();
    }
}
