/*
 * Applies a mixed-content mode constant to the given WebSettings instance.
 */
package melvoRix.bridge;

import android.webkit.WebSettings;

public final class WebSettingsHelper {
    public static void setMixedContentMode(WebSettings settings, int mode) {
        settings.setMixedContentMode(mode);
    }
}
