/*
 * Returns the override network type reported by the given TelephonyDisplayInfo.
 */
package melvoRix.bridge;

import android.telephony.TelephonyDisplayInfo;

public final class NetworkTypeHelper {
   public static int networkType(TelephonyDisplayInfo info) {
      return info.getOverrideNetworkType();
   }
}
