/*
 * Static helper that returns the URL of a WebView resource request as a Uri.
 */
package melvoRix.bridge;

import android.net.Uri;
import android.webkit.WebResourceRequest;

public final class WebRequestUtil {
   public static Uri requestUri(final WebResourceRequest request) {
      return request.getUrl();
   }
}
