/*
 * Casts an untyped object to ShortcutInfo; other non-null types throw ClassCastException.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutInfoCaster {
    public static ShortcutInfo toShortcutInfo(Object object) {
        return (ShortcutInfo)object;
    }
}
