/*
 * Static wrapper that reports whether the capabilities include the given capability.
 */
package melvoRix.bridge;

import android.net.NetworkCapabilities;

public final class NetworkCapabilityUtil2 {
    public static boolean hasCapability(NetworkCapabilities networkCapabilities, int i) {
        return networkCapabilities.hasCapability(i);
    }
}
