/*
 * Wraps CookieManager.removeAllCookies behind a selector test on a runtime key.
 */
package melvoRix.bridge;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public final class CookieHelper {
    // Only the selector that matches the runtime key performs the call.
    public static Object dispatchCookieCall(int selector, Object... args) {
        // The call goes ahead only if selector modulo (key XOR mask) equals 1. args[0] must be a
        // CookieManager and args[1] a ValueCallback. The method returns null either way.
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 1) {
            return null;
        }

        ((CookieManager) args[0]).removeAllCookies((ValueCallback) args[1]);
        return null;
    }

    public static void removeAllCookies3(CookieManager manager, ValueCallback callback) {
        dispatchCookieCall(273216, manager, callback);
    }
}
