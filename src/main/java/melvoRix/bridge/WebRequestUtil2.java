/*
 * A static helper that returns the URL of a WebView resource request. WebResourceRequest exists
 * from API level 21.
 */
package melvoRix.bridge;

import android.net.Uri;
import android.webkit.WebResourceRequest;

public final class WebRequestUtil2 {
    public static Uri getRequestUrl(WebResourceRequest webResourceRequest) {
        return webResourceRequest.getUrl();
    }
}
