/*
 * Casts an Object to ShortcutInfo, throwing ClassCastException for any other type while null
 * passes through.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutCast {
    public static ShortcutInfo asShortcutInfo(Object o) {
        return (ShortcutInfo) o;
    }
}
