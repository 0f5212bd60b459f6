/*
 * Clears all WebView cookies through a keyed dispatcher: removeAllCookies2 hands a fixed selector
 * and its arguments to dispatch, which calls removeAllCookies only when the reduced selector
 * equals 1.
 */
package melvoRix.bridge;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public final class CookieUtil {
  public static void removeAllCookies2(CookieManager manager, ValueCallback<Boolean> callback) {
    dispatch(474261, manager, callback);
  }

  // keyed dispatcher: the selector modulo the runtime key picks the operation
  public static Object dispatch(int selector, Object... args) {
    int h = LazyKeyHolder.getKey();
    switch(selector % (h^0x318826d3)) {
      case 0x1:
        ((CookieManager)args[0x0]).removeAllCookies((ValueCallback<Boolean>)args[0x1]);
        break;
      // Any other remainder does nothing, and both paths return null.
      default:
        return null;
    }
    return null;
  }
}
