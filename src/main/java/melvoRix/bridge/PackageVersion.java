package melvoRix.bridge;

/**
 * Bridge — PackageInfo long version code.
 */
public final class PackageVersion {
    public static long versionCode(android.content.pm.PackageInfo pInfo) {
        return pInfo.getLongVersionCode();
    }
}
