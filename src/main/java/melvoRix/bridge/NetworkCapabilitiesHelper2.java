/*
 * Forwards to ConnectivityManager.getNetworkCapabilities, which returns null when the manager does
 * not know the network.
 */
package melvoRix.bridge;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCapabilitiesHelper2 {
    public static NetworkCapabilities getCapabilities(ConnectivityManager manager, Network network) {
        return manager.getNetworkCapabilities(network);
    }
}
