/*
 * Returns every network the given connectivity manager reports, through its getAllNetworks call.
 */
package melvoRix.bridge;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkListHelper {
    public static Network[] getAllNetworks(ConnectivityManager connectivityManager) {
        return connectivityManager.getAllNetworks();
    }
}
