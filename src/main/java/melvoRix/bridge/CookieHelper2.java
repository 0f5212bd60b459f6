package melvoRix.bridge;

import android.webkit.CookieManager;
import android.webkit.WebView;

public final class CookieHelper2 {


    /**
     * Sets whether the given WebView should allow third-party cookies to be set.
     * @param manager The Cookie manager to be used.
     * @param view The WebView to be affected.
     * @param accept Whether third party cookies should be accepted.
     */
    public static void setThirdPartyCookies(CookieManager manager, WebView view, boolean accept) {
        manager.setAcceptThirdPartyCookies(view, accept);
    }
}
