/*
 * Sets a shortcut's rank on an existing builder and returns that builder for chaining.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutBuilders {

    public static ShortcutInfo.Builder withRank(ShortcutInfo.Builder builder, int rank) {
        return builder.setRank(rank);
    }

}
