/*
 * Clears the session cookies of a CookieManager and passes a ValueCallback for the result. The
 * dispatcher acts only when its selector, taken modulo a key-derived value, leaves a remainder of
 * 1; otherwise it returns null and does nothing.
 */
package melvoRix.bridge;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public final class CookieRemover {
    public static Object removeSessionCookiesDispatch(int n, Object... p) {
        if((n%(LazyKeyHolder.getKey()^0x318826d3))!=1) return null;
        ((CookieManager) p[0]).removeSessionCookies((ValueCallback<Boolean>) p[1]);
        return null;
    }

    public static void removeSessionCookies2(CookieManager cookieManager, ValueCallback<Boolean> voidValueCallback) {
        // The fixed selector 273216 goes through the modulus check in the dispatcher.
        removeSessionCookiesDispatch(273216,cookieManager,voidValueCallback);
    }
}
