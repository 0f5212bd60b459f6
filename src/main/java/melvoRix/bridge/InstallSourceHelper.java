/*
 * Returns the package name of the app that initiated the install, as read from the given
 * InstallSourceInfo.
 */
package melvoRix.bridge;

import android.content.pm.InstallSourceInfo;

public final class InstallSourceHelper {
   public static String installerPackage(InstallSourceInfo info) {
      return info.getInitiatingPackageName();
   }
}
