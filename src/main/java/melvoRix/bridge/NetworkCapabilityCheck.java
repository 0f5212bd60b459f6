/*
 * Static wrapper that reports whether the given NetworkCapabilities include the given transport
 * type.
 */
package melvoRix.bridge;

import android.net.NetworkCapabilities;

public final class NetworkCapabilityCheck {
    public static boolean hasTransport(NetworkCapabilities cap, int transport) {
        return cap.hasTransport(transport);
    }
}
