/*
 * Static helper that tells a SafeBrowsingResponse to go back to safety, passing the report flag
 * through.
 */
package melvoRix.bridge;

import android.webkit.SafeBrowsingResponse;

public final class SafeBrowsingHelper4 {
    public static void goBackToSafety(SafeBrowsingResponse r, boolean report) {
        r.backToSafety(report);
    }
}
