package melvoRix.bridge;

import android.net.ConnectivityManager;
import android.net.Network;

public final class ActiveNetworkHelper {
   public static Network getActiveNetwork(ConnectivityManager manager) {
      return manager.getActiveNetwork();
   }
}
