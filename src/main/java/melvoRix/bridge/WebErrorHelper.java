/*
 * Returns the description text of a WebView resource error, read straight from the error object.
 */
package melvoRix.bridge;

import android.webkit.WebResourceError;

public final class WebErrorHelper {
    public static CharSequence describe(WebResourceError webResourceError) {
        return webResourceError.getDescription();
    }
}
