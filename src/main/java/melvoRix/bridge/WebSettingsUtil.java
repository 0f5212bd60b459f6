package melvoRix.bridge;

import android.webkit.WebSettings;

/**
 * A utility class for handling WebSettings capabilities.
 *
 */
public final class WebSettingsUtil {

    /**
     * Static wrapper that passes the mode straight to WebSettings.setMixedContentMode.
     */
    public static void setMixedContentMode(WebSettings webSettings, int mode) {
        webSettings.setMixedContentMode(mode);
    }
}
