/*
 * Passes the boolean unchanged as the argument to SafeBrowsingResponse.showInterstitial.
 */
package melvoRix.bridge;

import android.webkit.SafeBrowsingResponse;

public final class SafeBrowsingHelper {
    public static void setShowInterstitial(SafeBrowsingResponse response, boolean showWarning) {
        response.showInterstitial(showWarning);
    }
}
