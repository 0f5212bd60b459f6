/*
 * Static helper that sets a WebSettings object's mixed content mode to the given value.
 */
package melvoRix.bridge;

import android.webkit.WebSettings;

public final class WebSettingsHelper2 {
    public static void setMixedContentMode(WebSettings webSettings, int mixedContentMode) {
        webSettings.setMixedContentMode(mixedContentMode);
    }
}
