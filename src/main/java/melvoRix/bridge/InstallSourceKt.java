/*
 * Returns the package name of the installer recorded in the install source info.
 */
package melvoRix.bridge;

import android.content.pm.InstallSourceInfo;

public final class InstallSourceKt {
    public static String getInstallingPackage(InstallSourceInfo info) {
        return info.getInstallingPackageName();
    }
}
