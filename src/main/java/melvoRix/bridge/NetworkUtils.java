/*
 * Static helper returning the manager's active network, which Android reports as null when none.
 */
package melvoRix.bridge;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkUtils {
	public static Network getActiveNetwork(ConnectivityManager connectivityManager){
		return  connectivityManager.getActiveNetwork();
	}
}
