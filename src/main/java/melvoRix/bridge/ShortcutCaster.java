/*
 * Casts any object to ShortcutInfo; any other type throws ClassCastException.
 */
package melvoRix.bridge;

import android.content.pm.ShortcutInfo;

public final class ShortcutCaster {
    public static ShortcutInfo toShortcutInfo(Object obj) {
        return (ShortcutInfo) obj;
    }
}
