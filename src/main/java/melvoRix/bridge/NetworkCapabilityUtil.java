/*
 * Static wrapper that reports whether a NetworkCapabilities instance has the given transport type.
 */
package melvoRix.bridge;

import android.net.NetworkCapabilities;

public final class NetworkCapabilityUtil {
    public static boolean hasTransport(NetworkCapabilities networkCapabilities, int transportType) {
        return networkCapabilities.hasTransport(transportType);
    }

}
