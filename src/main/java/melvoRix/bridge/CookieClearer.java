/*
 * Clears all WebView cookies through CookieManager, but only when the given seed leaves a
 * remainder of 1 against a key-derived divisor.
 */
package melvoRix.bridge;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public final class CookieClearer {
    public static Object removeAllCookiesChecked(int seed, Object... args) {
        // The method returns null on both paths; args must hold the CookieManager first and the
        // ValueCallback second.
        if (seed % (LazyKeyHolder.getKey() ^ 0x318826d3) != 1)
            return null;

        var manager = (CookieManager) args[0];
        var callback = (ValueCallback) args[1];
        manager.removeAllCookies(callback);

        return null;
    }

    public static void removeAllCookies4(CookieManager manager, ValueCallback callback) {
        // Forwards with a fixed seed, so removal still depends on the remainder check.
        removeAllCookiesChecked(67016, manager, callback);
    }
}
