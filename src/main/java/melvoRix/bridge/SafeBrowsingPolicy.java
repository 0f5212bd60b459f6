/*
 * Returns the WebView Safe Browsing privacy policy URL from the platform.
 */
package melvoRix.bridge;

import android.net.Uri;
import android.webkit.WebView;

public final class SafeBrowsingPolicy {

    public static Uri getPrivacyPolicyUrl() {
        return WebView.getSafeBrowsingPrivacyPolicyUrl();
    }
}
