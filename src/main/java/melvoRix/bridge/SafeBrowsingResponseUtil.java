/*
 * Static wrapper that answers a Safe Browsing hit by passing the flag to proceed.
 */
package melvoRix.bridge;

import android.webkit.SafeBrowsingResponse;

public final class SafeBrowsingResponseUtil {
    public static void setProceed(SafeBrowsingResponse safeBrowsingResponse, boolean z) {
        safeBrowsingResponse.proceed(z);
    }
}
