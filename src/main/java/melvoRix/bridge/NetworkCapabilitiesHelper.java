package melvoRix.bridge;

import android.net.NetworkCapabilities;

public final class NetworkCapabilitiesHelper {

    /**
     * Returns true when the network advertises the requested transport.
     */
    public static boolean hasTransport(NetworkCapabilities capabilities, int transport) {
        return capabilities.hasTransport(transport);
    }
}
