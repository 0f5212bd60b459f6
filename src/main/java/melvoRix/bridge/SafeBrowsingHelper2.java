/*
 * Forwards a host list and result callback to WebView.setSafeBrowsingWhitelist, which exempts
 * those hosts from Safe Browsing checks.
 */
package melvoRix.bridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.List;

public final class SafeBrowsingHelper2 {
    public static void setSafeBrowsingWhitelist(List list, ValueCallback valueCallback) {
        WebView.setSafeBrowsingWhitelist(list, valueCallback);
    }
}
