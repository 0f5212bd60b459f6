/*
 * Reports, through Environment.isExternalStorageLegacy, whether the given path uses legacy
 * external storage.
 */
package melvoRix.bridge;

import android.os.Environment;

import java.io.File;

public final class ExternalStorageUtil {
    public static boolean isLegacyExternalStorage(File file) {
        return Environment.isExternalStorageLegacy(file);
    }
}
