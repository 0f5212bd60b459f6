/*
 * Static pass-through to NetworkCapabilities.hasTransport for the given instance.
 */
package melvoRix.bridge;

import android.net.NetworkCapabilities;

public final class NetworkCapabilitiesUtil2 {

    public static boolean hasTransport(NetworkCapabilities instance, int transportType) {
        return instance. hasTransport(transportType);
    }
}
