/*
 * Static wrapper that forwards a transport check to NetworkCapabilities.hasTransport.
 */
package melvoRix.bridge;

import android.net.NetworkCapabilities;

/**
 * Helper to centralize NetworkCapabilities access.
 */
public final class NetworkTransports {

    public static boolean hasTransport(NetworkCapabilities caps, int transport) {
        return caps.hasTransport(transport);
    }
}
