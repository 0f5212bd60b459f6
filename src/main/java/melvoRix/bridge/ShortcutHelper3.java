/*
 * Static passthrough that sets a shortcut builder's long label and returns the builder that the
 * call returns.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutHelper3 {

    /**
     * Sets shortcut long label.
     */
    public static ShortcutInfo.Builder setLongLabel(
        ShortcutInfo.Builder builder,
        CharSequence label
    ) {
        return builder.setLongLabel(label);
    }
}
