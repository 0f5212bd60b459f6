/*
 * Static wrapper that forwards its flag to SafeBrowsingResponse.backToSafety.
 */
package melvoRix.bridge;

import android.webkit.SafeBrowsingResponse;

public final class SafeBrowsingHelper6 {
    public static void backToSafety(SafeBrowsingResponse response, boolean shouldBackToSafety) {
        response.backToSafety(shouldBackToSafety);
    }
}
