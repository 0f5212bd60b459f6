/*
 * Returns the originating package name held in the given InstallSourceInfo.
 */
package melvoRix.bridge;

import android.content.pm.InstallSourceInfo;

public final class InstallSourceHelper2 {
    public static String getOriginatingPackage(InstallSourceInfo info){
        return info.getOriginatingPackageName();
    }
}
