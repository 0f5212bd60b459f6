/*
 * Static helper that sets a WebView's mixed content mode to the given value.
 */
package melvoRix.bridge;

import android.webkit.WebSettings;

public final class WebSettingsHelper5 {
    public static void applyMixedContentMode(WebSettings webSettings, int i) {
        webSettings.setMixedContentMode(i);
    }
}
