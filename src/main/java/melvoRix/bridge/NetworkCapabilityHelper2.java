/*
 * Static wrapper that asks a ConnectivityManager for a network's capabilities, which may be null
 * for an unknown network.
 */
package melvoRix.bridge;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCapabilityHelper2 {
    public static NetworkCapabilities queryNetworkCapabilities(ConnectivityManager connectivityManager, Network network) {
        return connectivityManager.getNetworkCapabilities(network);
    }
}
