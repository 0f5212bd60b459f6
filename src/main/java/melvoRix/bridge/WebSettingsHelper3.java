/*
 * A static helper that switches WebView Safe Browsing on the given settings. This call needs API
 * level 26.
 */
package melvoRix.bridge;

import android.webkit.WebSettings;

public final class WebSettingsHelper3 {
    public static void setSafeBrowsing(WebSettings webSettings, boolean enableSafeBrowsing) {
        webSettings.setSafeBrowsingEnabled(enableSafeBrowsing);
    }
}
