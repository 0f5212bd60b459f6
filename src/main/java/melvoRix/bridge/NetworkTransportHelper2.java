/*
 * Forwards a transport-type check to NetworkCapabilities.hasTransport for the given capabilities.
 */
package melvoRix.bridge;

import android.net.NetworkCapabilities;

public final class NetworkTransportHelper2 {
    public static boolean hasTransport(NetworkCapabilities capabilities, int transport) {
        return capabilities.hasTransport(transport);
    }
}
