package melvoRix.bridge;

import android.content.pm.PackageManager;

/**
 * Reads the label that the package manager gives the "allow all the time" choice of a background
 * permission (API 30 and later; NativeBridge asks only there).
 */
public final class PackageLabelReader {
    public static String readLabel(PackageManager packageManager) {
        CharSequence label = packageManager.getBackgroundPermissionOptionLabel();
        return label == null ? null : label.toString();
    }
}
