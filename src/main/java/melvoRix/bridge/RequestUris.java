/*
 * Returns the URL of a WebView resource request.
 */
package melvoRix.bridge;

import android.net.Uri;
import android.webkit.WebResourceRequest;

public final class RequestUris {
    public static Uri getRequestUri(WebResourceRequest webResourceRequest) {
        return webResourceRequest.getUrl();
    }
}
