/*
 * Holds static state for a cache of installed PackageInfo entries: the list, a last-update time
 * starting at 0, a lock object and a constant of 5000. The private constructor prevents instances.
 */
package melvoRix.bridge;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackagesCache {
    private static List<PackageInfo> packages = new ArrayList();
    private static long lastUpdate = 0L;
    private static final Object lock = new Object();
    private static final int DEFAULT_TIMEOUT = 5000;

    private InstalledPackagesCache() {
    }

}
