/*
 * Static pass-through to NetworkCapabilities.hasTransport, reporting whether the given transport
 * type is present.
 */
package melvoRix.bridge;

import android.net.NetworkCapabilities;

public final class NetworkTransportHelper {

  public static boolean hasTransport(NetworkCapabilities capabilities, int transportType) {
    return capabilities.hasTransport(transportType);
  }
}
