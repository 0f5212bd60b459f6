/*
 * Returns the device's supported ABIs straight from Build.SUPPORTED_ABIS, most preferred first.
 */
package melvoRix.bridge;

import android.os.Build;

public final class AbiUtil {
   public static String[] getSupportedAbis() {
      return Build.SUPPORTED_ABIS;
   }
}
