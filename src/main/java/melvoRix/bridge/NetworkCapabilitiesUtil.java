/*
 * Static wrapper that returns a ConnectivityManager's capabilities for the given network, passing
 * the result through unchanged.
 */
package melvoRix.bridge;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCapabilitiesUtil {

    public static NetworkCapabilities getCapabilities(ConnectivityManager connectivityManager, Network network) {
        return connectivityManager.getNetworkCapabilities(network);
    }
}
