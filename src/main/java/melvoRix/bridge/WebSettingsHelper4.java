/*
 * Applies the given mixed-content mode to WebSettings through setMixedContentMode.
 */
package melvoRix.bridge;

import android.webkit.WebSettings;

public final class WebSettingsHelper4 {
    public static void applyMixedContentMode(WebSettings wv, int mode) {
        wv.setMixedContentMode(mode);
    }
}
