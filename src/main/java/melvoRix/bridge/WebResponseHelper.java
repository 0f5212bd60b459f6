/*
 * Returns the HTTP status code carried by a WebView resource response.
 */
package melvoRix.bridge;

import android.webkit.WebResourceResponse;

public final class WebResponseHelper {
  public static int getStatusCode(WebResourceResponse response) {
    return response.getStatusCode();
  }
}
