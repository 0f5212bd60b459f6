/*
 * Passes the enabled flag straight to WebSettings.setSafeBrowsingEnabled for the given settings.
 */
package melvoRix.bridge;

import android.webkit.WebSettings;

public final class SafeBrowsingHelper5 {
  public static void setSafeBrowsing(WebSettings settings, boolean enabled) {
    settings.setSafeBrowsingEnabled(enabled);
  }
}
