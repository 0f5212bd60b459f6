/*
 * Registers a callback with ConnectivityManager to follow the system's default network, forwarding
 * directly to registerDefaultNetworkCallback.
 */
package melvoRix.bridge;

import android.net.ConnectivityManager;

public final class NetworkCallbackHelper {

    public static void registerDefaultNetwork(ConnectivityManager mgr, ConnectivityManager.NetworkCallback networkCallback) {
        mgr.registerDefaultNetworkCallback(networkCallback);
    }

}
