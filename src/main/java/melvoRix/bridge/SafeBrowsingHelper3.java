/*
 * Tells a safe-browsing response whether to proceed, passing the flag straight through.
 */
package melvoRix.bridge;

import android.webkit.SafeBrowsingResponse;

public final class SafeBrowsingHelper3 {
	public static void proceed(SafeBrowsingResponse response, boolean proceed) {
		response.proceed(proceed);
	}
}
